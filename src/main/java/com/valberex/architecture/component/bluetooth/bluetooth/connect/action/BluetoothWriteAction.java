/*
 * A request to write bytes to one characteristic, carrying the new value beside the base UUIDs and
 * optional listener.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.action;

public class BluetoothWriteAction extends BluetoothAction {

    /**
     * The array passed in is stored and returned as the same reference, so later changes by the
     * caller show through getNewValue.
     */
    private final byte[] newValue;

    public BluetoothWriteAction(final String serviceUUID, final String characteristicUUID, final byte[] newValue) {
        super(serviceUUID, characteristicUUID);
        this.newValue = newValue;
    }

    public BluetoothWriteAction(final String serviceUUID, final String characteristicUUID, final byte[] newValue, final BluetoothActionListener listener) {
        super(serviceUUID, characteristicUUID, listener);
        this.newValue = newValue;
    }

    public byte[] getNewValue() {
        return newValue;
    }

}
