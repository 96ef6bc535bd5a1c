/*
 * Adds dependency wiring and view tracking to VehicleDataFragment. onCreate makes this fragment's
 * own view notifier current, runs init_ to fill the system service and shared instances and call
 * afterInject, then calls the parent's onCreate and restores the previous notifier. onCreateView
 * keeps the parent's root view so internalFindViewById can search it, and onDestroyView drops it.
 * When a view is created, the notifier calls onViewChanged, which runs afterViews. As a result
 * afterInject runs during onCreate, and afterViews runs only once a view exists.
 */
package com.valberex.architecture.component.vehicle.fragment;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel_;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.triprecording.model.TripRecordingModel_;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.architecture.component.vehicle.model.VehicleCloudDataModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDataFragment_
    extends VehicleDataFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this fragment alone; init_ registers the fragment with it, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ runs, because registerOnViewChangedListener
        // registers with whichever notifier is current. Restoring the previous notifier afterwards
        // keeps any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are set and afterInject has run by
        // the time the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held, which is before onCreateView or after onDestroyView.
        // The cast is unchecked, so asking for the wrong T fails at the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so lookups search this fragment's own root view; it stays null if the parent
        // returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent's teardown, so the destroyed view is neither held nor searched
        // by later lookups.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Every dependency is fetched through getActivity(), so the fragment must already be
        // attached to an activity when onCreate calls this.
        bluetoothManager = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        nightStateModel = NightStateModel_.getInstance_(getActivity());
        vehicleConfigModel = VehicleConfigModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        bluetoothRadioStateModel = BluetoothRadioStateModel_.getInstance_(getActivity());
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(getActivity());
        bluetoothConnectionFailedModel = BluetoothConnectionFailedStateModel_.getInstance_(getActivity());
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(getActivity());
        userVehicleDataParserComponent = ValberexUserVehicleDataParserComponent_.getInstance_(getActivity());
        writableBluetoothCharacteristicModel = WritableBluetoothCharacteristicModel_.getInstance_(getActivity());
        networkStateModel = NetworkStateModel_.getInstance_(getActivity());
        vehicleCloudDataModel = VehicleCloudDataModel_.getInstance_(getActivity());
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(getActivity());
        sessionModel = SessionModel_.getInstance_(getActivity());
        tripRecordingModel = TripRecordingModel_.getInstance_(getActivity());
        navigationStateModel = NavigationStateModel_.getInstance_(getActivity());
        tripRecordingStateModel = TripRecordingStateModel_.getInstance_(getActivity());
        navigationInfoModel = NavigationInfoModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        // Registers with onViewChangedNotifier_, since onCreate made it the current notifier
        // before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called last, once every field above has been assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so afterViews sees a fully set-up view; it fires
        // again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleDataFragment_.FragmentBuilder_ builder() {
        return new VehicleDataFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VehicleDataFragment>
    {


        @Override
        public VehicleDataFragment build() {
            // Always creates VehicleDataFragment_, so a fragment obtained through builder() gets
            // the wiring above even though build() is typed as VehicleDataFragment.
            VehicleDataFragment_ fragment_ = new VehicleDataFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
