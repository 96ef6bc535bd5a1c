/*
 * A request to read one characteristic. It carries only the base UUIDs, plus a listener when the
 * second constructor is used.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.action;

public class BluetoothReadAction extends BluetoothAction {

    public BluetoothReadAction(final String serviceUUID, final String characteristicUUID) {
        super(serviceUUID, characteristicUUID);
    }

    public BluetoothReadAction(final String serviceUUID, final String characteristicUUID, final BluetoothActionListener listener) {
        super(serviceUUID, characteristicUUID, listener);
    }

}
