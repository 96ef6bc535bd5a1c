/*
 * A request to enable notifications on one characteristic. It adds nothing to the base class; the
 * second constructor attaches a completion listener.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.action;

public class BluetoothEnableNotificationAction extends BluetoothAction {

    public BluetoothEnableNotificationAction(final String serviceUUID, final String characteristicUUID) {
        super(serviceUUID, characteristicUUID);
    }

    public BluetoothEnableNotificationAction(final String serviceUUID, final String characteristicUUID, final BluetoothActionListener listener) {
        super(serviceUUID, characteristicUUID, listener);
    }
}
