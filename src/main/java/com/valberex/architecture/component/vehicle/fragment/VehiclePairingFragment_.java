/*
 * Subclass of VehiclePairingFragment that fills in its fields before the parent's onCreate runs.
 * It reads chipId, address and bluetoothName from the argument Bundle, gets the Bluetooth system
 * service and shared helper instances from the activity, and then calls afterInject. It keeps the
 * inflated root view so that view lookups search it, and clears that view in onDestroyView. The
 * nested builder writes the same three keys into the arguments, so a fragment built with it gets
 * those values back when it is created.
 */
package com.valberex.architecture.component.vehicle.fragment;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehiclePairingFragment_
    extends VehiclePairingFragment
    implements HasViews
{

    /**
     * Bundle keys used by both the builder setters and injectFragmentArguments_. A key renamed on
     * only one side would leave its field unset.
     */
    public static final String CHIP_ID_ARG = "chipId";
    public static final String ADDRESS_ARG = "address";
    public static final String BLUETOOTH_NAME_ARG = "bluetoothName";
    /**
     * Root view returned by the parent's onCreateView. It is null before that call and after
     * onDestroyView, and internalFindViewById relies on this.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while injection and the parent's onCreate
        // run, then puts back whatever notifier was there before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // With no view, such as before onCreateView or after onDestroyView, it returns null
        // instead of searching.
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
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // Needs an attached activity. init_ is called only from onCreate.
        bluetoothManager = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        userApiContextModel = UserApiContextModel_.getInstance_(getActivity());
        // afterInject runs last, so it sees the arguments and every injected helper.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent has set up the view, so that notified components can resolve
        // views through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehiclePairingFragment_.FragmentBuilder_ builder() {
        return new VehiclePairingFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field at its current value. A key that is present
        // with a null value sets the field to null.
        if (args_!= null) {
            if (args_.containsKey(CHIP_ID_ARG)) {
                chipId = args_.getString(CHIP_ID_ARG);
            }
            if (args_.containsKey(ADDRESS_ARG)) {
                address = args_.getString(ADDRESS_ARG);
            }
            if (args_.containsKey(BLUETOOTH_NAME_ARG)) {
                bluetoothName = args_.getString(BLUETOOTH_NAME_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehiclePairingFragment_.FragmentBuilder_, VehiclePairingFragment>
    {


        @Override
        public VehiclePairingFragment build() {
            // Only the arguments are set here. The three fields are read from them later, in
            // onCreate.
            VehiclePairingFragment_ fragment_ = new VehiclePairingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VehiclePairingFragment_.FragmentBuilder_ chipId(String chipId) {
            args.putString(CHIP_ID_ARG, chipId);
            return this;
        }

        public VehiclePairingFragment_.FragmentBuilder_ address(String address) {
            args.putString(ADDRESS_ARG, address);
            return this;
        }

        public VehiclePairingFragment_.FragmentBuilder_ bluetoothName(String bluetoothName) {
            args.putString(BLUETOOTH_NAME_ARG, bluetoothName);
            return this;
        }

    }

}
