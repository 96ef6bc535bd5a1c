/*
 * Callbacks the connection service delivers on its handler thread: GATT values as service UUID,
 * characteristic UUID and bytes, plus an unexpected link loss.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.service;

public interface BluetoothConnectionServiceListener {
    void onCharacteristicChanged(String service, String characteristic, byte[] newvalue);

    void onCharacteristicRead(String service, String characteristic, byte[] newvalue);

    void onCharacteristicWritten(String service, String characteristic, byte[] newvalue);

    void onConnectionLost();
}
