/*
 * Taps the top menu view reports to its fragment, which forwards each to the host.
 */
package com.valberex.architecture.component.menu.fragment;

public interface TopMenuViewListener {

    void onDrawerToggleClicked();

    void onNavigationSearchClicked();

    void startTripRecordingService();

    void stopTripRecordingService();
}
