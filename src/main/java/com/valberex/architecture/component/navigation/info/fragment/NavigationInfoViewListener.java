/*
 * User actions from the navigation info view, which NavigationInfoFragment handles: search typing
 * and selection, route highlighting, start, cancel, and a two-step exit in which the click asks
 * for confirmation before navigation stops.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import com.valberex.architecture.component.navigation.domain.MyAddress;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;

public interface NavigationInfoViewListener {
    void onStartClicked();

    void onCancelSearchClicked();

    void onExitNavigationClicked();

    void onRouteHighlighted(RouteDetails routeDetails);

    void onCancelRouteCalculationClicked();

    void onAddressSearchTextChanged(String query);

    void onAddressSelectedBySearch(MyAddress navigationSearchSuggestion);

    void onExitNavigationConfirmed();
}
