/*
 * Subclass that is actually built and shown as the map. It fills every bean, plus the base class's
 * modelListenerBinder and topicHandler, from getInstance_ calls on the activity. It inflates
 * view_map when the parent gives no view and calls afterViews once the view exists. The order is
 * fixed: onCreate makes this fragment's notifier current, init_ assigns fields and registers the
 * fragment on that notifier, and onViewCreated fires it, which calls onViewChanged and so
 * afterViews.
 */
package com.valberex.architecture.component.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.location.model.LocationModel_;
import com.valberex.architecture.component.map.model.FollowLocationModel_;
import com.valberex.architecture.component.map.model.UserWaitingLocationModel_;
import com.valberex.architecture.component.map.model.VehicleLocationModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.premium.model.PurchaseModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "all", "ConstantConditions" })
public final class MapFragment_ extends MapFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only for init_ and super.onCreate, so the
        // registration in init_ lands on this fragment's notifier. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass wins; otherwise view_map is inflated without attaching, since
        // the fragment framework adds the returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes internalFindViewById return null between onDestroyView and
        // the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Every field is assigned before afterInject and before super.onCreate, so the parent's
        // onCreate and all later callbacks see them set.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        routeCalculationDestinationModel = RouteCalculationDestinationModel_.getInstance_(getActivity());
        nightStateModel = NightStateModel_.getInstance_(getActivity());
        tripRecordingStateModel = TripRecordingStateModel_.getInstance_(getActivity());
        vehicleLocationModel = VehicleLocationModel_.getInstance_(getActivity());
        userWaitingLocationModel = UserWaitingLocationModel_.getInstance_(getActivity());
        navigationStateModel = NavigationStateModel_.getInstance_(getActivity());
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(getActivity());
        followLocationModel = FollowLocationModel_.getInstance_(getActivity());
        locationModel = LocationModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        purchaseModel = PurchaseModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    // Called by this fragment's notifier from onViewCreated, after the view exists, to run
    // afterViews.
    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MapFragment> {

        @Override
        public MapFragment build() {
            // Builds the subclass rather than MapFragment so the injection above runs; arguments
            // collected by the builder are set before the fragment is returned.
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
