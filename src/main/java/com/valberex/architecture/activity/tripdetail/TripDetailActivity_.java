/*
 * Sets up TripDetailActivity before it runs. onCreate injects the beans and the tripDetailUrl
 * extra ahead of super.onCreate, then sets the layout; setting the layout fires the view-change
 * notifier, which calls afterViews. IntentBuilder_ starts the activity with the URL extra from a
 * context or from either kind of fragment.
 */
package com.valberex.architecture.activity.tripdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "unused", "UnnecessaryLocalVariable" })
@SuppressLint("Registered")
public final class TripDetailActivity_ extends com.valberex.architecture.activity.tripdetail.TripDetailActivity
    implements HasViews, OnViewChangedListener
{

    // The extra key. Both injectExtras_ and the builder's tripDetailUrl use it, so the two stay in
    // step.
    public static final String TRIP_DETAIL_URL_EXTRA = "tripDetailUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so BaseActivity's setup has run before the notifier triggers
        // afterViews.
        setContentView(R.layout.activity_trip_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the current notifier, which is onViewChangedNotifier_ at
        // this point, so onViewChanged is called when the content view is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        nightStateModel = NightStateModel_.getInstance_(this);
        // Extras and beans are assigned before afterInject, so afterInject can read them.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView overloads notifies, so afterViews runs again every time
        // a layout is set. showTripDetailViewFragment's tag check keeps that from adding a second
        // trip fragment.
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

    // The three intent overloads differ only in where a later result is delivered; see
    // startForResult.
    public static com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_ intent(Context context) {
        return new com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_(context);
    }

    public static com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_(fragment);
    }

    public static com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private void injectExtras_() {
        // No extras, or no URL key, leaves tripDetailUrl as it was, which is null on a first
        // launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TRIP_DETAIL_URL_EXTRA)) {
                tripDetailUrl = extras_.getString(TRIP_DETAIL_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes only the field. The trip fragment already shown is not rebuilt
        // here, and a new intent without the key keeps the old URL.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TripDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment is kept so that a result
            // can be delivered to it.
            super(fragment.getActivity(), TripDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TripDetailActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an activity
            // context, so the result goes back to whoever built the intent.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public com.valberex.architecture.activity.tripdetail.TripDetailActivity_.IntentBuilder_ tripDetailUrl(String tripDetailUrl) {
            // Stores the URL under the same key that injectExtras_ reads back.
            return super.extra(TRIP_DETAIL_URL_EXTRA, tripDetailUrl);
        }

    }

}
