/*
 * Extends MainActivity with AndroidAnnotations wiring: it fills bean fields and the message-detail
 * URL extra before the parent's onCreate runs, binds views and the top menu fragment whenever a
 * content view is set, and offers an intent builder for starting this activity. Control runs
 * onCreate, then init_ (beans, extras, afterInject), then super.onCreate. Any setContentView call
 * then fires this instance's notifier, which calls onViewChanged and then afterViews. The same
 * extra key is used when the builder writes the URL and when injectExtras_ reads it back.
 */
package com.valberex.architecture.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel_;
import com.valberex.architecture.component.menu.fragment.TopMenuFragment;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;
import com.valberex.architecture.component.user.ValberexUserComponent_;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class MainActivity_ extends com.valberex.architecture.activity.main.MainActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ on the receiving side and IntentBuilder_.messageDetailUrl
     * on the sending side.
     */
    public static final String MESSAGE_DETAIL_URL_EXTRA = "messageDetailUrl";
    /**
     * Per-instance notifier: the setContentView overrides fire it, and init_ registers this
     * activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registerOnViewChangedListener call in
        // init_ attaches to it; the old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected beans and the extra are already set when the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        userModel = UserModel_.getInstance_(this);
        navigationStateModel = NavigationStateModel_.getInstance_(this);
        tripRecordingStateModel = TripRecordingStateModel_.getInstance_(this);
        userLanguageModel = UserLanguageModel_.getInstance_(this);
        dashFragmentAnimator = DashFragmentAnimator_.getInstance_(this);
        overlayFragmentManager = OverlayFragmentManager_.getInstance_(this);
        valberexUserComponent = ValberexUserComponent_.getInstance_(this);
        screenTimeoutSettingStateModel = ScreenTimeoutSettingStateModel_.getInstance_(this);
        // Extras are read after the beans and before afterInject, so afterInject sees both.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has set the layout, so
        // onViewChanged can find the views in it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder entry points; the fragment variants keep the fragment so startForResult delivers the
     * result to it instead of the host activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views and the top menu fragment are looked up in the newly set content; afterViews runs
        // last so all three fields are already bound.
        slidingUpPanelLayout = hasViews.internalFindViewById(R.id.slidingUpPanelLayout);
        drawerLayout = hasViews.internalFindViewById(R.id.drawerLayout);
        topMenuViewFragment = (TopMenuFragment)
                findSupportFragmentById(R.id.topMenuViewFragment);
        afterViews();
    }

    private androidx.fragment.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without the key, messageDetailUrl keeps whatever value it already had
        // and is not cleared.
        if (extras_ != null) {
            if (extras_.containsKey(MESSAGE_DETAIL_URL_EXTRA)) {
                messageDetailUrl = extras_.getString(MESSAGE_DETAIL_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent's URL replaces the old one; if the new intent lacks
        // the key, the previous URL stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The origin decides where the result goes: support fragment first, then platform
            // fragment, then an Activity context; a plain Context cannot receive results, so the
            // activity is started without the request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ messageDetailUrl(String messageDetailUrl) {
            // Stores the URL under the shared key that injectExtras_ reads back.
            return super.extra(MESSAGE_DETAIL_URL_EXTRA, messageDetailUrl);
        }
    }
}
