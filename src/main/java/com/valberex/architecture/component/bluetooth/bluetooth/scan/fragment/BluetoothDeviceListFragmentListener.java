package com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;

public interface BluetoothDeviceListFragmentListener {

    /**
     * The user picked a vehicle from the list of nearby vehicles.
     */
    void onNearbyBluetoothDeviceSelected(ValberexBluetoothDevice bluetoothDevice);
}
