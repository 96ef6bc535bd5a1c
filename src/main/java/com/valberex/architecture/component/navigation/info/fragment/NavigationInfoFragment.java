/*
 * Drives the navigation info panel through destination entry, route calculation and active
 * navigation. On activity creation it clears the shared route models, takes the start point from
 * the current location, and then either opens address search or starts routing to a destination
 * passed as an argument. Route results come back through the calculator listener callbacks; they
 * are formatted, shown, and reported to the host through the fragment listener. The observable
 * binders registered in bindModels push model changes into the presenter. Address search history
 * is kept as JSON in preferences and ranked by search count.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valberex.architecture.Utils;
import com.valberex.architecture.component.location.model.LocationModel;
import com.valberex.architecture.component.navigation.ValberexNavigationComponent;
import com.valberex.architecture.component.navigation.NavigationPersistentStorage_;
import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.navigation.domain.SearchMyAddress;
import com.valberex.architecture.component.navigation.geocoder.GoogleGeocoder;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationAddressModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationStartModel;
import com.valberex.architecture.component.navigation.reversegeocoder.GoogleReverseGeocoder;
import com.valberex.architecture.component.navigation.routecalculator.RouteCalculatorListener;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;
import com.valberex.architecture.component.navigation.routecalculator.ZentatecRouteCalculator;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.routing.SKRouteManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class NavigationInfoFragment extends BaseControllerFragment<NavigationInfoFragmentListener, NavigationInfoViewPresenter>
        implements NavigationInfoViewListener, RouteCalculatorListener {

    /**
     * The check in onDestinationSet uses strict greater-than. A destination exactly 300000 away
     * still gets a route, while one 300001 away closes the fragment and shows the too-far notice.
     */
    private static final int MAX_DISTANCE_FOR_ROUTE_CALCULATION = 300000;// 300 km in meters

    @Bean
    GoogleReverseGeocoder reverseGeocoder;
    @Bean
    RouteCalculationDestinationModel routeCalculationDestinationModel;
    @Bean
    RouteCalculationAddressModel routeCalculationAddressModel;
    @Bean
    RouteCalculationStartModel routeCalculationStartModel;
    @Bean
    NavigationStateModel navigationStateModel;
    @Bean
    NavigationInfoModel navigationInfoModel;
    @Bean
    NextTurnInfoModel nextTurnInfoModel;
    @Bean
    LocationModel locationModel;
    @Bean
    ZentatecRouteCalculator routeCalculator;
    @Bean
    ValberexNavigationComponent valberexNavigationComponent;
    @Bean
    GoogleGeocoder geocoder;
    /**
     * This is the optional destination read from the arguments before onActivityCreated runs. When
     * it is null, the fragment opens address search instead of calculating a route.
     */
    @FragmentArg
    LatLng destinationLatLng;

    @Pref
    NavigationPersistentStorage_ persistentStorage;

    /**
     * Copies the progress towards the next advice into the presenter. Updates are skipped while
     * the navigation info model has no data.
     */
    private final ObservableListener nextTurnDistanceBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (navigationInfoModel.isDataAvailable()) {
                getPresenter().setPercentageToNextAdvice(navigationInfoModel.getData().getPercentageToNextAdvice());
            }
        }
    };

    /**
     * The state model's value is read as a boolean. True switches the panel to navigation info and
     * false switches it back to route calculation info; onBackPressed reads the same value.
     */
    private final ObservableListener navigationStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (navigationStateModel.getData()) {
                getPresenter().showNavigationInfo();
            } else {
                getPresenter().showRouteCalculationInfo();
            }
        }
    };

    /**
     * This binder is bound to both the destination and the address models, so a change to either
     * re-runs it. The address model's text is shown as soon as a destination exists, even before
     * reverse geocoding has filled it in. When the destination is cleared, as in onDetach, search
     * is shown again.
     */
    private final ObservableListener destinationAddressBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (routeCalculationDestinationModel.isDataAvailable()) {
                getPresenter().showDestinationAddress(routeCalculationAddressModel.getData());
            } else {
                getPresenter().showAddressSearch();
            }
        }
    };

    /**
     * With no turn data it returns early, so the last angle and street name stay on screen.
     */
    private final ObservableListener nextTurnInfoBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!nextTurnInfoModel.isDataAvailable()) {
                return;
            }
            getPresenter().setRouteAngle(nextTurnInfoModel.getData().getRouteAngle());
            getPresenter().setNextStreetName(nextTurnInfoModel.getData().getNextStreetName());
        }
    };
    /**
     * Once this is true, later completion callbacks are ignored for the life of this instance.
     */
    private boolean routeCalculationComplete;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing the shared models first stops a previous session's destination, address or
        // start point from driving the binders. The calculator listener is registered before any
        // calculation starts.
        navigationInfoModel.clear();
        routeCalculationStartModel.clear();
        routeCalculationDestinationModel.clear();
        routeCalculationAddressModel.clear();
        routeCalculator.setListener(this);

        // Without a location there is no start point, so the fragment closes itself and tells the
        // user.
        if (locationModel.isDataAvailable()) {

            routeCalculationStartModel.setData(new LatLng(locationModel.getData().getLatitude(), locationModel.getData().getLongitude()));

            if (destinationLatLng == null) {
                getPresenter().showAddressSearch();
                getPresenter().openKeyboard();
            } else {
                onDestinationSet(destinationLatLng);
                // The address arrives asynchronously and goes into the address model, and
                // destinationAddressBinder then displays it. The position argument of the callback
                // is not used.
                reverseGeocoder.requestAddress(destinationLatLng, (address, position) -> {
                    routeCalculationAddressModel.setData(address);
                });
            }
        } else {
            getListener().hideNavigationInfoFragment();
            getPresenter().notifyLocationNotAvailable();
        }
    }

    @Override
    protected void bindModels() {
        // Each binder is tied to the models it reads, so destinationAddressBinder fires on changes
        // to either of its two models.
        bind(nextTurnInfoModel, nextTurnInfoBinder);
        bind(new Observable[]{routeCalculationDestinationModel, routeCalculationAddressModel}, destinationAddressBinder);
        bind(navigationStateModel, navigationStateBinder);
        bind(navigationInfoModel, nextTurnDistanceBinder);
    }

    @Override
    public void onCancelSearchClicked() {
        getListener().hideNavigationInfoFragment();
    }

    @Override
    public void onRouteHighlighted(RouteDetails routeDetails) {
        // Only the route id is published, for other components that react to the highlighted
        // route.
        topicHandler.publish(Topic.ROUTE_HIGHLIGHTED, routeDetails.getId());
    }

    @Override
    public void onCancelRouteCalculationClicked() {
        getListener().hideNavigationInfoFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the alternatives and the current route from the route manager singleton and
        // replaces its route listener with Utils.DummyRouteListener(). It then clears the
        // destination so the shared model does not carry it into the next session.
        SKRouteManager.getInstance().clearRouteAlternatives();
        SKRouteManager.getInstance().clearCurrentRoute();
        SKRouteManager.getInstance().setRouteListener(Utils.DummyRouteListener());
        routeCalculationDestinationModel.clear();
    }

    @Override
    public void onAddressSearchTextChanged(String query) {

        // History matches come first, at most three, in descending search-count order, and
        // geocoder results fill the list up to five. For example, two history matches leave room
        // for three geocoded addresses.
        final ArrayList<MyAddress> addressSuggestions = new ArrayList<>();

        final List<SearchMyAddress> addressSearchHistory = getAddressSearchHistory();

        for (MyAddress address : addressSearchHistory) {
            // The match is a case-insensitive substring test. An empty query matches every entry,
            // which yields the three most-searched addresses.
            if (address.getAddress().toLowerCase().contains(query.toLowerCase())) {
                addressSuggestions.add(address);
            }

            // The cap is checked after each add, so at most three history entries are used.
            if (addressSuggestions.size() == 3) {
                break;
            }
        }

        // History supplies at most three entries, so at least two of the five slots are left for
        // geocoder results.
        int remainingSuggestionsToFetch = 5 - addressSuggestions.size();

        if (remainingSuggestionsToFetch == 0) {
            getPresenter().displayAddressSuggestions(addressSuggestions);
        } else {
            // The query is sent with the start point. The suggestion list is filled inside the
            // callback and displayed only after the results arrive; extra results beyond five are
            // dropped.
            geocoder.geocode(query, routeCalculationStartModel.getData(), results -> {
                for (MyAddress geocodedAddress : results) {
                    addressSuggestions.add(geocodedAddress);
                    if (addressSuggestions.size() == 5) {
                        break;
                    }
                }
                getPresenter().displayAddressSuggestions(addressSuggestions);
            });
        }
    }

    @Override
    public void onAddressSelectedBySearch(MyAddress address) {
        // History is updated before the distance check, so a destination rejected as too far is
        // still recorded.
        addAddressToSearchHistory(address);
        routeCalculationAddressModel.setData(address.getAddress());
        onDestinationSet(address.getPosition());
    }

    private void onDestinationSet(LatLng latLng) {
        // The start point is only set in onActivityCreated, and only when a location was
        // available.
        if (routeCalculationStartModel.isDataAvailable()) {
            final double distanceToDestination = com.valberex.architecture.component.shared.Utils.calculateDistance(
                    latLng.latitude,
                    latLng.longitude,
                    routeCalculationStartModel.getData().latitude,
                    routeCalculationStartModel.getData().longitude);

            if (distanceToDestination > MAX_DISTANCE_FOR_ROUTE_CALCULATION) {
                getListener().hideNavigationInfoFragment();
                getPresenter().notifyDestinationTooFar();
                return;
            }

            // The destination model is set only after the distance check passes, so a rejected
            // destination never reaches the binder or the calculator. The routing mode comes from
            // the navigation component.
            routeCalculationDestinationModel.setData(latLng);
            routeCalculator.startRouteCalculation(routeCalculationStartModel.getData(), latLng, valberexNavigationComponent.getRoutingMode());

            getPresenter().showCalculatingRouteProgress();
        } else {
            getListener().hideNavigationInfoFragment();
            getPresenter().notifyLocationNotAvailable();
        }
    }

    @Override
    public void onStartClicked() {
        // Only the alternatives are cleared here, whereas onDetach also clears the current route.
        SKRouteManager.getInstance().clearRouteAlternatives();
        getPresenter().hideRouteDetails();
        Utils.logd("KLTest " + "startNavigation");
        getListener().onNavigationStarted();
    }

    @Override
    public void onExitNavigationClicked() {
        getPresenter().showExitNavigationConfirmationDialog();
    }

    @Override
    public boolean onBackPressed() {
        // During active navigation, back opens the exit confirmation and consumes the event.
        // Otherwise it returns false so the host handles back.
        if (navigationStateModel.getData()) {
            onExitNavigationClicked();
            return true;
        }
        return false;
    }

    @Override
    public void onExitNavigationConfirmed() {
        Utils.logd("KLTest " + "stopNavigation");
        // Navigation is stopped only after the user confirms the dialog, and the host is told
        // after the stop call.
        SKNavigationManager.getInstance().stopNavigation();
        getListener().onStopNavigationRequested();
    }


    private void addAddressToSearchHistory(MyAddress address) {
        // The history is a JSON list of SearchMyAddress kept in preferences. When nothing has been
        // stored yet, parsing yields null and a one-entry list is written.
        List<SearchMyAddress> addressHistory = new Gson().fromJson(persistentStorage.addressSearchHistory().get(), new TypeToken<List<SearchMyAddress>>() {
        }.getType());

        if (addressHistory == null) {
            addressHistory = new ArrayList<>();
            addressHistory.add(new SearchMyAddress(address));
            persistentStorage.edit().addressSearchHistory().put(new Gson().toJson(addressHistory)).apply();
            return;
        }

        // Entries are matched by address text with the null-tolerant TextUtils.equals. A repeat
        // increments its count instead of adding a duplicate. Each branch writes the whole list
        // back with apply, which persists asynchronously.
        for (SearchMyAddress searchMyAddress : addressHistory) {
            if (TextUtils.equals(searchMyAddress.getAddress(), address.getAddress())) {
                searchMyAddress.setSearchCount(searchMyAddress.getSearchCount() + 1);
                persistentStorage.edit().addressSearchHistory().put(new Gson().toJson(addressHistory)).apply();
                return;
            }
        }

        addressHistory.add(new SearchMyAddress(address));
        persistentStorage.edit().addressSearchHistory().put(new Gson().toJson(addressHistory)).apply();
    }

    private List<SearchMyAddress> getAddressSearchHistory() {
        List<SearchMyAddress> addressHistory = new Gson().fromJson(persistentStorage.addressSearchHistory().get(), new TypeToken<List<SearchMyAddress>>() {
        }.getType());

        if (addressHistory == null) {
            return new ArrayList<>();
        }

        // Comparing t1 before myAddress sorts by descending count, so counts 1, 4, 2 become 4, 2,
        // 1. Collections.sort is stable, so equal counts keep their stored order.
        Collections.sort(addressHistory, (myAddress, t1) -> Integer.compare(t1.getSearchCount(), myAddress.getSearchCount()));

        return addressHistory;
    }

    @Override
    public void onRouteCalculationComplete(List<RouteDetails> routeDetails) {

        if(routeCalculationComplete){
            return;
        }

        getPresenter().hideCalculatingRouteProgress();

        routeCalculationComplete = true;
        // An empty result shows the no-routes notice and closes the fragment. Otherwise the topic
        // is published, the host is told, and each route's display strings are filled in before
        // the list is shown.
        if (routeDetails.size() == 0) {
            getPresenter().notifyNoRoutesFound();
            getListener().hideNavigationInfoFragment();
        } else {
            topicHandler.publish(Topic.ROUTE_CALCULATION_COMPLETE);
            getListener().onRouteCalculationComplete();
            getPresenter().hideCalculatingRouteProgress();
            for (RouteDetails routeDetail : routeDetails) {
                populateRouteDetailStrings(routeDetail);
            }
            getPresenter().showRouteDetails(routeDetails);
        }
    }

    private void populateRouteDetailStrings(RouteDetails routeDetails) {
        // Each string is a number and its unit joined by a space, produced by unitPrinter.
        // Distance uses the long-distance unit, while ascent, descent and the highest and lowest
        // points use the short one.
        routeDetails.setDistanceString(String.format("%s %s", unitPrinter.printLongDistance(routeDetails.getDistanceInMeters()), unitPrinter.printLongDistanceUnit()));
        routeDetails.setTotalAscentString(String.format("%s %s", unitPrinter.printShortDistance(routeDetails.getTotalAscentInMeters()), unitPrinter.printShortDistanceUnit()));
        routeDetails.setTotalDescentString(String.format("%s %s", unitPrinter.printShortDistance(routeDetails.getTotalDescentInMeters()), unitPrinter.printShortDistanceUnit()));
        routeDetails.setHighestPointString(String.format("%s %s", unitPrinter.printShortDistance(routeDetails.getHighestPointInMeters()), unitPrinter.printShortDistanceUnit()));
        routeDetails.setLowestPointString(String.format("%s %s", unitPrinter.printShortDistance(routeDetails.getLowestPointInMeters()), unitPrinter.printShortDistanceUnit()));
    }

    @Override
    public void onRouteCalculationFailed() {
        getPresenter().hideCalculatingRouteProgress();
        getPresenter().notifyRouteCalculationFailed();
    }
}
