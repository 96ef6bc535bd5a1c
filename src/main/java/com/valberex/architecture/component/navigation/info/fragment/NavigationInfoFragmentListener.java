/*
 * Callbacks the navigation info fragment makes to its host for navigation start, stop, route
 * results and closing.
 */
package com.valberex.architecture.component.navigation.info.fragment;

public interface NavigationInfoFragmentListener {
    void onNavigationStarted();

    void onStopNavigationRequested();

    void onRouteCalculationComplete();

    void hideNavigationInfoFragment();
}
