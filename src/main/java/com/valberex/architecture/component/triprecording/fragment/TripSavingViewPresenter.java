/*
 * Display operations the fragment calls: progress while saving, a notice when the trip was only
 * stored locally, and the formatted trip figures with their units.
 */
package com.valberex.architecture.component.triprecording.fragment;

import com.valberex.architecture.component.network.network.RequestError;

public interface TripSavingViewPresenter {
    void showSavingTripProgress();

    void hideSavingTripProgress();

    void notifyTripUploadFailedSavedLocally(RequestError originalError);

    void showAverageSpeed(String number, String unit);

    void showMaxSpeed(String number, String unit);

    void showDistance(String number, String unit);

    void showDuration(String number);
}
