/*
 * View operations that NavigationInfoFragment drives from its lifecycle methods, model binders and
 * route calculator callbacks. They switch between the address search, route calculation and
 * navigation panels and show progress, route lists and address suggestions. They also update the
 * next-turn street, angle and advice progress, and raise notices for a missing location, a
 * destination that is too far, no routes found, or a failed calculation.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;

import java.util.ArrayList;
import java.util.List;

public interface NavigationInfoViewPresenter {

    void setNextStreetName(String streetName);

    void setRouteAngle(float routeAngle);

    void showAddressSearch();

    void showRouteDetails(List<RouteDetails> routeDetails);

    void hideRouteDetails();

    void showNavigationInfo();

    void showDestinationAddress(String address);

    void showRouteCalculationInfo();

    void hideCalculatingRouteProgress();

    void showCalculatingRouteProgress();

    void notifyNoRoutesFound();

    void openKeyboard();

    void notifyRouteCalculationFailed();

    /**
     * Receives the percentage to the next advice taken from the navigation info model.
     */
    void setPercentageToNextAdvice(float v);

    void notifyLocationNotAvailable();

    void showExitNavigationConfirmationDialog();

    void notifyDestinationTooFar();

    /**
     * Receives up to five suggestions, with history matches ahead of geocoded ones.
     */
    void displayAddressSuggestions(ArrayList<MyAddress> addressSuggestions);
}
