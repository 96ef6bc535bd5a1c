/*
 * Callbacks from the trip detail view for button taps, map readiness and a highlighted graph
 * point, all handled by TripDetailFragment.
 */
package com.valberex.architecture.component.events.trip.fragment;

import com.valberex.architecture.component.events.trip.RouteGraphPoint;

public interface TripDetailViewListener {
    void onDeleteTripClicked();

    void onFavouriteClicked();

    void onUnfavouriteClicked();

    void onShareClicked();

    void onMapReady();

    void onTripPointHighlighted(RouteGraphPoint point);

    void onGetPremiumClicked();
}
