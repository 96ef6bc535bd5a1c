/*
 * Subclass that fills in the settings fragment's beans and views and routes its annotated methods.
 * onCreate resolves the per-activity model and component instances before the base onCreate runs.
 * onCreateView inflates the layout, and onViewCreated triggers onViewChanged, which binds the
 * three views, attaches the firmware-row click handler and then calls afterViews. onDestroyView
 * clears the view references, which the null check in handleFirmware relies on, and handleFirmware
 * is reposted to the UI thread.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.view.vehicleinfo.ListItemVehicleSettingGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobocVehicleSettingsFeatureFragment_
        extends CobocVehicleSettingsFeatureFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so the registration inside init_
        // attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the settings layout itself when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_settings_coboc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets a late handleFirmware call see a null flipper and return
        // early.
        contentView_ = null;
        oldFirmwareLayout = null;
        viewFlipper = null;
        settingsHolder = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, so onViewChanged runs once the view
        // exists.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(getActivity());
        vehicleSettingsValueModel = VehicleSettingsValueModel_.getInstance_(getActivity());
        vehicleConfigModel = VehicleConfigModel_.getInstance_(getActivity());
        valberexUserVehicleDataParserComponent = ValberexUserVehicleDataParserComponent_.getInstance_(getActivity());
        vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(getActivity());
        // Runs only after every bean field above is assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are looked up by id from the inflated content view.
        oldFirmwareLayout = ((ListItemVehicleSettingGroup) hasViews.internalFindViewById(R.id.oldFirmwareLayout));
        viewFlipper = ((ViewFlipper) hasViews.internalFindViewById(R.id.viewFlipper));
        settingsHolder = ((View) hasViews.internalFindViewById(R.id.settingsHolder));
        {
            View view = hasViews.internalFindViewById(R.id.oldFirmwareLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CobocVehicleSettingsFeatureFragment_.this.oldFirmwareLayoutClicked();
                    }

                }
                );
            }
        }
        // afterViews runs after the fields are bound, so oldFirmwareLayout is available to it.
        afterViews();
    }

    @Override
    void handleFirmware() {
        // Posts the base handleFirmware to the UI thread with no delay, so model callbacks from
        // other threads can touch the flipper safely on that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CobocVehicleSettingsFeatureFragment_.super.handleFirmware();
            }
        }

                , 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CobocVehicleSettingsFeatureFragment>
    {


        @Override
        public CobocVehicleSettingsFeatureFragment build() {
            // The builder's collected arguments become the new fragment's arguments.
            CobocVehicleSettingsFeatureFragment_ fragment_ = new CobocVehicleSettingsFeatureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
