/*
 * Requests the top menu passes to its host: drawer, navigation, and starting or stopping trip
 * recording.
 */
package com.valberex.architecture.component.menu.fragment;

public interface TopMenuFragmentListener {

    void onDrawerViewRequested();

    void onNavigationViewRequested();

    void onStartTripRecordingRequested();

    void onStopTripRecordingRequested();
}
