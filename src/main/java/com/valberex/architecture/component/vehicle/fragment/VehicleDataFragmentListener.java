/*
 * One-method callback that reports a request to pair a vehicle.
 */
package com.valberex.architecture.component.vehicle.fragment;

public interface VehicleDataFragmentListener {

    void onPairVehicleClicked();
}
