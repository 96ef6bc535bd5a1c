/*
 * Subclass of UserProfileSettingsView that finds its child views, attaches their click and text
 * listeners, and moves picked-image display onto the main thread. Construction runs init_, which
 * registers this view on its own notifier, sets layoutInflater and calls afterInject. The first
 * onFinishInflate fires that notifier, and onViewChanged then fills the view fields, wires the
 * handlers and calls afterViews. showPickedImage hands the superclass call to UiThreadExecutor.
 */
package com.valberex.architecture.view.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileSettingsView_ extends UserProfileSettingsView
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: init_ registers this view on it and the first onFinishInflate fires
     * it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps view lookup and afterViews to a single run, since onFinishInflate can be reached both
     * from build and from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    public UserProfileSettingsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For instances created in code: no inflater will call onFinishInflate, so build calls it to
     * trigger view lookup.
     */
    public static UserProfileSettingsView build(Context context, AttributeSet attrs) {
        UserProfileSettingsView_ instance = new UserProfileSettingsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and registers on the current notifier, so this
        // instance's notifier is swapped in first; the previous one is restored afterwards so any
        // construction already in progress keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs after layoutInflater is set and before any child view has been looked up.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets each caller choose the view type; a wrong id or type shows up as
        // a ClassCastException at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids not among the children, so these fields can be null,
        // which is why each listener hookup below is guarded.
        etUserName = (EditText) hasViews.internalFindViewById(R.id.etUserName);
        civAvatar = (NetworkImageView) hasViews.internalFindViewById(R.id.civAvatar);
        vfUserImage = (ViewFlipper) hasViews.internalFindViewById(R.id.vfUserImage);
        ivPickedImage = (ImageView) hasViews.internalFindViewById(R.id.ivPickedImage);
        tvGender = (TextView) hasViews.internalFindViewById(R.id.tvGender);
        tvDateOfBirth = (TextView) hasViews.internalFindViewById(R.id.tvDateOfBirth);
        // These buttons only need click handlers, so they stay local rather than becoming fields.
        View view_bDelete = hasViews.internalFindViewById(R.id.bDelete);
        View view_bGender = hasViews.internalFindViewById(R.id.bGender);
        View view_bDateOfBirth = hasViews.internalFindViewById(R.id.bDateOfBirth);
        View view_bUserName = hasViews.internalFindViewById(R.id.bUserName);
        if (vfUserImage != null) {
            vfUserImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    vfUserImageClicked();
                }

            });
        }
        if (view_bDelete != null) {
            view_bDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bDelete();
                }

            });
        }
        if (view_bGender != null) {
            view_bGender.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bGenderClicked();
                }

            });
        }
        if (view_bDateOfBirth != null) {
            view_bDateOfBirth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bDateOfBirthClicked();
                }

            });
        }
        if (view_bUserName != null) {
            view_bUserName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bUserNameClicked();
                }

            });
        }
        // The same etUserName view is fetched again as a TextView so the watcher can pass it on
        // each change; the view field itself stays an EditText.
        TextView view_etUserName = (TextView) hasViews.internalFindViewById(R.id.etUserName);
        if (view_etUserName != null) {
            view_etUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Fires on every edit, passing the view rather than the changed text.
                    etUserNameTextChanged(view_etUserName);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after each edit is applied, in addition to etUserNameTextChanged above.
                    etUserName();
                }
            });
        }
        // Called last, so afterViews sees every field and listener already in place.
        afterViews();
    }

    @Override
    public void showPickedImage(final Bitmap bitmap) {
        // Runs with an empty id and zero delay, so the superclass method touches the views on the
        // main thread whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserProfileSettingsView_.super.showPickedImage(bitmap);
            }
        }, 0L);
    }

}
