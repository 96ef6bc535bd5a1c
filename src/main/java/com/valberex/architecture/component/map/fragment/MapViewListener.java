/*
 * Events the MapView reports to MapFragment, which registers itself with setListener in
 * afterViews.
 */
package com.valberex.architecture.component.map.fragment;

import com.valberex.architecture.component.shared.LatLng;

public interface MapViewListener {

    void onMapReady();

    // User gestures
    void onUserInteracted();

    void onLocationSelected(LatLng location);

    void onRefreshVehicleLocationClicked();

    void onVehicleLocationCalloutClicked();

}
