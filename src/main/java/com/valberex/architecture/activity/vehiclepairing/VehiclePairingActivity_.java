/*
 * Sets up VehiclePairingActivity before it runs. onCreate injects the user component and the model
 * binder ahead of super.onCreate, then sets the layout, which fires the view-change notifier and
 * so afterViews. IntentBuilder_ starts the activity from a context or from either kind of
 * fragment, and takes no extras.
 */
package com.valberex.architecture.activity.vehiclepairing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.user.ValberexUserComponent_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class VehiclePairingActivity_ extends VehiclePairingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that setContentView fires, and that init_ registers this activity with.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the beans are injected and BaseActivity is set up before
        // afterViews adds the list fragment.
        setContentView(R.layout.activity_vehicle_pairing);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        // The user component singleton is assigned before afterInject, which may use it.
        valberexUserComponent = ValberexUserComponent_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so afterViews runs once per call; its tag check
        // keeps the list from being added twice.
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
     * The overloads differ only in where startForResult delivers a result.
     */
    public static VehiclePairingActivity_.IntentBuilder_ intent(Context context) {
        return new VehiclePairingActivity_.IntentBuilder_(context);
    }

    public static VehiclePairingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VehiclePairingActivity_.IntentBuilder_(fragment);
    }

    public static VehiclePairingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VehiclePairingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The notifier's callback, and the only path into afterViews.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VehiclePairingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VehiclePairingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment is kept to receive a
            // result.
            super(fragment.getActivity(), VehiclePairingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VehiclePairingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an activity
            // context; a plain context just starts the activity and no result can come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter takes the same context, for use after the start.
            return new PostActivityStarter(context);
        }

    }

}
