/*
 * Callbacks from the device list view: refresh, picking a device, and requests to turn on location
 * services or Bluetooth.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;

public interface BluetoothDeviceListViewListener {

    void onRefreshRequested();

    void onDeviceSelected(ValberexBluetoothDevice valberexBluetoothDevice);

    void enableLocation();

    void enableBluetooth();
}
