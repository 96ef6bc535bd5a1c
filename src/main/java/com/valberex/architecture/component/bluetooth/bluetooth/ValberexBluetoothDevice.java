/*
 * Pairs an Android BluetoothDevice with a chip id string in one mutable holder. The constructor
 * sets both fields, the setters can replace either later, and nothing is checked, so a null passed
 * in is stored and returned as is.
 */
package com.valberex.architecture.component.bluetooth.bluetooth;

import android.bluetooth.BluetoothDevice;

public class ValberexBluetoothDevice {

    private BluetoothDevice bluetoothDevice;
    private String chipId;

    public ValberexBluetoothDevice(final BluetoothDevice bluetoothDevice, final String chipId) {
        this.bluetoothDevice = bluetoothDevice;
        this.chipId = chipId;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(final BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getChipId() {
        return chipId;
    }

    public void setChipId(final String chipId) {
        this.chipId = chipId;
    }

}
