/*
 * Reports pairing outcomes to the host: success, continuing on with the chip id, or failure.
 */
package com.valberex.architecture.component.vehicle.fragment;

public interface VehiclePairingFragmentListener {

    /**
     * The vehicle pairing has completed.
     */
    void onVehiclePairingComplete(String chipId);
    void onContinueVehiclePairingClicked(String id);

    void onVehiclePairingFailed();
}
