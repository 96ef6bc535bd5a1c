/*
 * The operations callers use to hand over the vehicle chip id, reach the currently bound
 * connection service, and ask for a new connection attempt.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionService;

public interface BluetoothConnectionServiceHandler {

    void setVehicleChipId(final String vehicleChipId);

    BluetoothConnectionService getBluetoothConnectionService();

    void retryBluetoothConnection();

}
