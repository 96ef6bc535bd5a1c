/*
 * Callback the host implements to close the trip saving screen.
 */
package com.valberex.architecture.component.triprecording.fragment;

public interface TripSavingFragmentListener {
    void hideTripSavingFragment();
}
