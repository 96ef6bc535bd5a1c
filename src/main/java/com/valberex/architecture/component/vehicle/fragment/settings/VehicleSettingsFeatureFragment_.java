/*
 * Extends VehicleSettingsFeatureFragment to fill its dependency fields and drive its view
 * lifecycle. In onCreate it installs its own OnViewChangedNotifier while init_ fetches
 * activity-scoped singletons, registers the fragment as a view-change listener and runs
 * afterInject, all before the superclass onCreate body runs. onCreateView keeps the superclass
 * view or inflates fragment_vehicle_settings, and stores it in contentView_ for
 * internalFindViewById. onViewCreated then fires the notifier, which calls afterViews once the
 * view exists. FragmentBuilder_ builds instances that carry the builder's arguments.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleSettingsFeatureFragment_
    extends VehicleSettingsFeatureFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view only between onCreateView and onDestroyView; outside that window it is
     * null, so view lookups return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to surround init_, because init_ registers this fragment with whichever
        // notifier is current; restoring the previous one afterwards leaves any outer registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and afterInject work are ready when
        // the superclass onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Called before onCreateView or after onDestroyView, the lookup returns null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only if the superclass did not supply its own view; attachToRoot
        // is false because the fragment framework adds the view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after the superclass teardown releases the view tree and makes later
        // lookups return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // init_ runs from onCreate, which a fragment receives after it is attached, so
        // getActivity() refers to the host activity here.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(getActivity());
        vehicleSettingsValueModel = VehicleSettingsValueModel_.getInstance_(getActivity());
        vehicleConfigModel = VehicleConfigModel_.getInstance_(getActivity());
        valberexUserVehicleDataParserComponent = ValberexUserVehicleDataParserComponent_.getInstance_(getActivity());
        // This registers on onViewChangedNotifier_, the notifier installed in onCreate, so that
        // notifier's later notifyViewChanged reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated so that afterViews sees the fully created view through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleSettingsFeatureFragment_ .FragmentBuilder_ builder() {
        return new VehicleSettingsFeatureFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleSettingsFeatureFragment_.FragmentBuilder_, VehicleSettingsFeatureFragment>
    {


        @Override
        public VehicleSettingsFeatureFragment build() {
            VehicleSettingsFeatureFragment_ fragment_ = new VehicleSettingsFeatureFragment_();
            // args is the argument bundle accumulated by the builder; the fragment reads it back
            // through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
