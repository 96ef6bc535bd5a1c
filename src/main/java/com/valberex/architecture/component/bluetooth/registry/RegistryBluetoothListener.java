/*
 * Callback for a registry whose raw value bytes changed.
 */
package com.valberex.architecture.component.bluetooth.registry;

public interface RegistryBluetoothListener {
    void onRegistryChanged(String registryId, byte[] value);
}
