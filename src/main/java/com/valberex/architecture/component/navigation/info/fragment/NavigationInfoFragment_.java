/*
 * Subclass of NavigationInfoFragment that wires up its dependencies and arguments before the base
 * lifecycle runs. In onCreate it installs its own view-change notifier, injects the preference
 * storage, the destination argument and each bean for the current activity, and calls afterInject.
 * It then restores the previous notifier. It keeps the content view so lookups by id work between
 * onCreateView and onDestroyView. FragmentBuilder_ puts the destination into the argument bundle
 * that injection reads back.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.location.model.LocationModel_;
import com.valberex.architecture.component.navigation.ValberexNavigationComponent_;
import com.valberex.architecture.component.navigation.NavigationPersistentStorage_;
import com.valberex.architecture.component.navigation.geocoder.GoogleGeocoder_;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationAddressModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationStartModel_;
import com.valberex.architecture.component.navigation.reversegeocoder.GoogleReverseGeocoder_;
import com.valberex.architecture.component.navigation.routecalculator.ZentatecRouteCalculator_;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationInfoFragment_
        extends NavigationInfoFragment
        implements HasViews {

    /**
     * The builder writes the destination under this key and injectFragmentArguments_ reads it
     * back.
     */
    public static final String DESTINATION_LAT_LNG_ARG = "destinationLatLng";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationInfoFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, then the previous one
        // is restored. Anything registered during injection therefore attaches to this fragment's
        // notifier, which fires from onViewCreated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes lookups return null once the view is gone.
        contentView_ = null;
    }

    /**
     * Arguments are injected before the beans, and each bean comes from its type's getInstance_
     * for the current activity. afterInject runs last, after every field has been assigned.
     */
    private void init_(Bundle savedInstanceState) {
        persistentStorage = new NavigationPersistentStorage_(getActivity());
        injectFragmentArguments_();
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        valberexNavigationComponent = ValberexNavigationComponent_.getInstance_(getActivity());
        routeCalculationDestinationModel = RouteCalculationDestinationModel_.getInstance_(getActivity());
        routeCalculationAddressModel = RouteCalculationAddressModel_.getInstance_(getActivity());
        routeCalculationStartModel = RouteCalculationStartModel_.getInstance_(getActivity());
        navigationStateModel = NavigationStateModel_.getInstance_(getActivity());
        navigationInfoModel = NavigationInfoModel_.getInstance_(getActivity());
        nextTurnInfoModel = NextTurnInfoModel_.getInstance_(getActivity());
        locationModel = LocationModel_.getInstance_(getActivity());
        routeCalculator = ZentatecRouteCalculator_.getInstance_(getActivity());
        reverseGeocoder = GoogleReverseGeocoder_.getInstance_(getActivity());
        geocoder = GoogleGeocoder_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the base view setup, so listeners see a content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves destinationLatLng null, and the fragment then opens
        // address search.
        if (args != null) {
            if (args.containsKey(NavigationInfoFragment_.DESTINATION_LAT_LNG_ARG)) {
                destinationLatLng = (LatLng) args.getSerializable(NavigationInfoFragment_.DESTINATION_LAT_LNG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<NavigationInfoFragment_.FragmentBuilder_, NavigationInfoFragment> {

        @Override
        public NavigationInfoFragment build() {
            NavigationInfoFragment_ fragment_ = new NavigationInfoFragment_();
            // The arguments are attached before the fragment is returned, so init_ can read them
            // in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NavigationInfoFragment_.FragmentBuilder_ destinationLatLng(LatLng destinationLatLng) {
            // The destination is stored as a Serializable and read back with getSerializable and a
            // cast to LatLng.
            args.putSerializable(NavigationInfoFragment_.DESTINATION_LAT_LNG_ARG, destinationLatLng);
            return this;
        }
    }
}
