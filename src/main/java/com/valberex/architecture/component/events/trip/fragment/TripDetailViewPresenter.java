/*
 * Declares what a trip detail screen must offer its controller. This covers route and graph
 * display, delete and favourite button states, loading and deleting indicators, request errors,
 * and trip details already formatted as text. Each show call has a matching hide or opposite call,
 * which the implementation must honour.
 */
package com.valberex.architecture.component.events.trip.fragment;

import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.LatLng;

import java.util.List;

public interface TripDetailViewPresenter {

    void showTripRoute(List<LatLng> points);

    void hideTripRoute();

    /**
     * The graph receives raw arrays and the route points together. The rendered series is named by
     * graphTitle and drawn from values.
     */
    void showTripGraphView(int[] timestamps, String graphTitle, double[] values, int[] distances, Double[] speed,
            Double[] altitudes, List<LatLng> points);

    void hideTripGraphView();

    void showLoading();

    void showDeleteButton();

    void hideDeleteButton();

    void showFavouriteButton();

    void showUnfavouriteButton();

    void showDeletingTrip();

    void hideDeletingTrip();

    /**
     * onPause and onResume are lifecycle forwards, so the implementation can pause and restart its
     * own work.
     */
    void onPause();

    void onResume();

    void notifyRequestFailed(RequestError error);

    /**
     * Nearly every figure arrives pre-formatted as a string, except index and speed. The
     * firstElement and lastElement flags mark whether the highlighted point is at either end of
     * the series.
     */
    void highLightTripPoint(LatLng point, Integer index, String distance, int speed, String heartRate, String cadence,
            String duration, String altitude, String elevation, String ascent, String descent,
            boolean firstElement, boolean lastElement);

    void showTripDetails(String title, String date, String startTime, String endTime, String duration,
            String distance, String averageSpeed, String maximumSpeed, String averageCadence,
            String maximumCadence, String altitudeRange, String ascent, String descent,
            String elevationRange, boolean isFavourite, boolean isDeletable);
}
