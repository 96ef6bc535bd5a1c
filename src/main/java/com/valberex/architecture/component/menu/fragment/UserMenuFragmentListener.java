/*
 * Screens the user menu asks its host to open; UserMenuFragment calls one method per tap with no
 * arguments, so the host decides what each opens.
 */
package com.valberex.architecture.component.menu.fragment;

public interface UserMenuFragmentListener {

    void onDashboardViewRequested();

    void onMapViewRequested();

    void onFindVehicleViewRequested();

    void onSupportViewRequested();

    void onEventsViewRequested();

    void onSettingsViewRequested();

    void onMenuPremiumPurchaseViewRequested();

    void onVehicleViewRequested();

    void onInsuranceViewRequested();
}
