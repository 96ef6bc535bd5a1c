/*
 * Display and camera commands MapFragment issues from its binders and topic handlers: follow and
 * heading modes, 2D, 3D and night styles, markers, route highlight and zoom, the range blob, and
 * progress or error notices.
 */
package com.valberex.architecture.component.map.fragment;

import android.location.Location;

import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.LatLng;

public interface MapViewPresenter {

    void zoomToStreetLevel();

    void setFollowLocation();

    void setDontFollowLocation();

    void showUsersLocation(Location location);

    void followHeading();

    void dontFollowHeading();

    void setMapStyle2D();

    void setMapStyle3D();

    void setMapNightStyle();

    void setMapDefaultStyle();

    /**
     * timestamp comes from the vehicle location reply.
     */
    void showVehicleLocation(LatLng location, String imageUrl, long timestamp);

    void hideVehicleLocation();

    void zoomToTwoPoint(LatLng first, LatLng second);

    void zoomToRealReach();

    void highlightRoute(int routeIndex);

    void showDestinationPin(LatLng destination);

    void hideDestinationPin();

    void zoomToRoute();

    void showLocatingProgress();

    void hideLocatingProgress();

    void notifyRequestFailed(RequestError error);

    void notifyLocationModuleNotInstalled();

    /**
     * range arrives already divided by 1000 and rounded by rangeBlobBinder.
     */
    void showRangeBlob(Location location, int range);

    void hideRangeBlob();
}
