/*
 * Concrete DfuActivity subclass that carries out the wiring its annotations declare. During
 * onCreate, before the base onCreate, it fetches the Bluetooth manager and model binder, reads the
 * VehicleUpdateInfo extra and calls afterExtras. Every setContentView variant notifies the view
 * listener, and onViewChanged then looks up the views by id, hooks the update button to
 * bUpdateClicked and calls afterViews. IntentBuilder_ builds the launch intent with the
 * serializable extra and starts the activity from a context, a platform fragment or a support
 * fragment.
 */
package com.valberex.architecture.activity.dfu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "unused", "UnnecessaryLocalVariable" })
@SuppressLint("Registered")
public final class DfuActivity_ extends com.valberex.architecture.activity.dfu.DfuActivity
    implements HasViews, OnViewChangedListener
{

    public static final String VEHICLE_UPDATE_INFO_EXTRA = "vehicleUpdateInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ and the base onCreate run, then restores
        // the previous one. Listeners registered in that window attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields and afterExtras are done before the
        // base class's own onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and so afterViews; the view fields are only
        // filled from this point on.
        setContentView(R.layout.activity_dfu);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Order matters: register for view changes, set the services, inject extras (which calls
    // afterExtras), then afterInject.
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_ intent(Context context) {
        return new com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_(context);
    }

    public static com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_(fragment);
    }

    public static com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvUpdateState = hasViews.internalFindViewById(R.id.tvUpdateState);
        tvProgress = hasViews.internalFindViewById(R.id.tvProgress);
        pbProgress = hasViews.internalFindViewById(R.id.pbProgress);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvFirmware = hasViews.internalFindViewById(R.id.tvFirmware);
        vProgress = hasViews.internalFindViewById(R.id.vProgress);
        bUpdate = hasViews.internalFindViewById(R.id.bUpdate);
        tvSize = hasViews.internalFindViewById(R.id.tvSize);
        // If the layout has no bUpdate, no click listener is attached.
        if (bUpdate!= null) {
            bUpdate.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    bUpdateClicked();
                }

            }
            );
        }
        // Runs after every view field is assigned, so afterViews can use them.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // afterExtras still runs when the extras or this key are missing, leaving
        // vehicleUpdateInfo unchanged.
        if (extras_!= null) {
            if (extras_.containsKey(VEHICLE_UPDATE_INFO_EXTRA)) {
                vehicleUpdateInfo = ((VehicleUpdateInfo) extras_.getSerializable(VEHICLE_UPDATE_INFO_EXTRA));
            }
        }
        afterExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DfuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DfuActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DfuActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public com.valberex.architecture.activity.dfu.DfuActivity_.IntentBuilder_ vehicleUpdateInfo(VehicleUpdateInfo vehicleUpdateInfo) {
            // The key matches VEHICLE_UPDATE_INFO_EXTRA, which injectExtras_ reads.
            return super.extra("vehicleUpdateInfo", vehicleUpdateInfo);
        }

    }

}
