/*
 * Pairs a long value with the string id of the characteristic it targets; the id is fixed once
 * built, while the value can be replaced through setNewValue.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

public class BluetoothWriteRequest {

    private long newValue;
    private String bluetoothCharacteristicId;

    public BluetoothWriteRequest(long newVale, String bluetoothCharacteristicId) {
        this.newValue = newVale;
        this.bluetoothCharacteristicId = bluetoothCharacteristicId;
    }

    public void setNewValue(long newValue) {
        this.newValue = newValue;
    }

    public long getNewValue() {
        return newValue;
    }

    public String getBluetoothCharacteristicId() {
        return bluetoothCharacteristicId;
    }
}
