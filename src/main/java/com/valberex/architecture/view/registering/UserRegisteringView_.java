/*
 * Binds the layout to UserRegisteringView: it inflates view_user_registering into itself, looks up
 * each view by id into the parent's fields, and routes clicks, focus changes and editor actions to
 * the parent's handler methods. The constructor runs init_, which registers this object for
 * view-change notification and injects the layout inflater. onFinishInflate then inflates once and
 * fires that notification, which runs onViewChanged. build() is the entry point when the view is
 * created in code, because it calls onFinishInflate itself.
 */
package com.valberex.architecture.view.registering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.UserRegisteringViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class UserRegisteringView_
    extends UserRegisteringView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound at most once, however many times onFinishInflate is
     * called.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; init_ registers onViewChanged on it, and onFinishInflate
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserRegisteringView_(Context context, UserRegisteringViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * Creates the view from code and finishes inflation right away, so every view field is bound
     * by the time the caller receives it.
     */
    public static UserRegisteringView build(Context context, UserRegisteringViewListener listener) {
        UserRegisteringView_ instance = new UserRegisteringView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_user_registering, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the first call has bound the
        // views.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the static current notifier for this instance's one so that the registration below
        // lands on it; the previous notifier is put back at the end so any enclosing construction
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before afterInject and before any dialog can open, since openBirthdayDialog
        // inflates the date picker with it.
        layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id; listeners below are attached
        // only to views that were found.
        ivBirthdayDownCaret = hasViews.internalFindViewById(R.id.ivBirthdayDownCaret);
        ivGenderDownCaret = hasViews.internalFindViewById(R.id.ivGenderDownCaret);
        progressViewFlipper = hasViews.internalFindViewById(R.id.progressViewFlipper);
        registrationForm = hasViews.internalFindViewById(R.id.registrationForm);
        etPassword = hasViews.internalFindViewById(R.id.etPassword);
        tvBirthday = hasViews.internalFindViewById(R.id.tvBirthday);
        tvGender = hasViews.internalFindViewById(R.id.tvGender);
        etEmail = hasViews.internalFindViewById(R.id.etEmail);
        etName = hasViews.internalFindViewById(R.id.etName);
        bFacebook = hasViews.internalFindViewById(R.id.bFacebook);
        View view_bBirthday = hasViews.internalFindViewById(R.id.bBirthday);
        View view_bGender = hasViews.internalFindViewById(R.id.bGender);
        View view_bRegister = hasViews.internalFindViewById(R.id.bRegister);
        if (view_bBirthday != null) {
            view_bBirthday.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisteringView_.this.bBirthdayClicked();
                }
            });
        }
        if (view_bGender != null) {
            view_bGender.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisteringView_.this.bGenderClicked();
                }
            });
        }
        if (view_bRegister != null) {
            view_bRegister.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisteringView_.this.bRegisterClicked();
                }
            });
        }
        if (bFacebook != null) {
            bFacebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisteringView_.this.bFacebookClicked();
                }
            });
        }
        if (etPassword != null) {
            etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only the view is forwarded, and the parent reads the focus state from it.
                    UserRegisteringView_.this.etPasswordFocusChanged(view);
                }
            });
            etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    UserRegisteringView_.this.etPassword(actionId);
                    // Returning true consumes every editor action, including ones the parent
                    // ignores because they are not NEXT.
                    return true;
                }
            });
        }
        if (etEmail!= null) {
            etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    UserRegisteringView_.this.etEmail(actionId);
                    return true;
                }
            });
        }
        if (etName!= null) {
            etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    UserRegisteringView_.this.etName(actionId);
                    return true;
                }
            });
        }
        // Called last, once all fields are bound and all listeners are attached.
        afterViews();
    }

}
