/*
 * Single callback the pairing view uses to report that the pairing-complete state was seen.
 */
package com.valberex.architecture.component.vehicle.fragment;

public interface VehiclePairingViewListener {

    void onPairCompleteSeen();

}
