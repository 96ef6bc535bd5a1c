/*
 * Click events the trip saving view sends to its fragment: cancel or save.
 */
package com.valberex.architecture.component.triprecording.fragment;

public interface TripSavingViewListener {
    void onCancelTripSavingClicked();

    void onSaveTripClicked();
}
