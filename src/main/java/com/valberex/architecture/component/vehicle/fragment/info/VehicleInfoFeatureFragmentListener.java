/*
 * Host callbacks: one after a vehicle is unpaired, one when a firmware update is requested with
 * its info.
 */
package com.valberex.architecture.component.vehicle.fragment.info;

import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;

public interface VehicleInfoFeatureFragmentListener {

    void onVehicleUnpaired();

    void onFirmwareUpdateRequested(VehicleUpdateInfo data);
}
