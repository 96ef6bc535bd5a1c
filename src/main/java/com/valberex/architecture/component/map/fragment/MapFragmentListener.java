/*
 * Host callback that receives the location the user selected on the map.
 */
package com.valberex.architecture.component.map.fragment;

import com.valberex.architecture.component.shared.LatLng;

public interface MapFragmentListener {

    void onLocationSelectedOnMap(LatLng location);

}
