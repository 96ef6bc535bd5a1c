/*
 * Taps reported by the user menu view: screen taps become host requests, while the four link taps
 * open a URL from the menu model.
 */
package com.valberex.architecture.component.menu.fragment;

public interface UserMenuViewListener {

    void onDashboardClicked();

    void onMapClicked();

    void onEventsClicked();

    void onFindVehicleClicked();

    void onSupportClicked();

    void onSettingsClicked();

    void onFacebookClicked();

    void onInstagramClicked();

    void onTwitterClicked();

    void onWebClicked();

    void onVehicleClicked();

    void onInsuranceClicked();

    void onPremiumClicked();
}
