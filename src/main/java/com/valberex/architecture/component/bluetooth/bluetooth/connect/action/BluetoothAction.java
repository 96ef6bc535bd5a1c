/*
 * Holds what every Bluetooth operation shares: the service UUID and characteristic UUID it
 * targets, and an optional completion listener. All three are final once built.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.action;

public abstract class BluetoothAction {

    private final String serviceUUID;
    private final String characteristicUUID;
    private final BluetoothActionListener listener;

    /**
     * The constructors are package-private, so only classes in this package can subclass. The
     * two-argument form stores a null listener.
     */
    BluetoothAction(final String serviceUUID, final String characteristicUUID) {
        this(serviceUUID, characteristicUUID, null);
    }

    BluetoothAction(final String serviceUUID, final String characteristicUUID, final BluetoothActionListener listener) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.listener = listener;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public String getCharacteristicUUID() {
        return characteristicUUID;
    }

    /**
     * Null when the action was built without a listener.
     */
    public BluetoothActionListener getListener() {
        return listener;
    }

}
