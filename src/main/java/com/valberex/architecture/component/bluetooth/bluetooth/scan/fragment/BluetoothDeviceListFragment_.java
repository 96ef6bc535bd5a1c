/*
 * Subclass of BluetoothDeviceListFragment that fills its injected fields and tracks its content
 * view through the fragment lifecycle. In onCreate, init_ looks up the Bluetooth system service
 * and the shared model and topic-handler singletons from the activity, then calls afterInject, all
 * before the parent's onCreate runs. onCreateView keeps the parent's view so internalFindViewById
 * can search it. onViewCreated then tells registered listeners that views are ready, and
 * onDestroyView drops the reference. Instances are made through builder(), which attaches any
 * arguments.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothScanStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.DeviceScanResultModel_;
import com.valberex.architecture.component.location.model.LocationServicesStateModel_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothDeviceListFragment_
    extends BluetoothDeviceListFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is active only during init_ and the parent's onCreate, so only
        // setup done there registers with it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups give
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent's teardown so later lookups return null instead of reaching the
        // discarded view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used here, so the fragment must be attached when onCreate runs; every
        // field is set before afterInject, which may rely on them.
        bluetoothManager = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        deviceScanResultModel = DeviceScanResultModel_.getInstance_(getActivity());
        bluetoothScanStateModel = BluetoothScanStateModel_.getInstance_(getActivity());
        bluetoothRadioStateModel = BluetoothRadioStateModel_.getInstance_(getActivity());
        locationServicesStateModel = LocationServicesStateModel_.getInstance_(getActivity());
        networkStateModel = NetworkStateModel_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners run only after the parent's onViewCreated, so lookups inside them see the full
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BluetoothDeviceListFragment_.FragmentBuilder_ builder() {
        return new BluetoothDeviceListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BluetoothDeviceListFragment_.FragmentBuilder_, BluetoothDeviceListFragment>
    {


        @Override
        public BluetoothDeviceListFragment build() {
            // The subclass is built so the injection above takes place, but it is handed out as
            // the base type.
            BluetoothDeviceListFragment_ fragment_ = new BluetoothDeviceListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
