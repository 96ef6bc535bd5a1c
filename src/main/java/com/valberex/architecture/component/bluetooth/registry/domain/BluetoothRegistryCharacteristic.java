/*
 * Holds one fixed pair of parse descriptions for a registry value, one for reading it and one for
 * writing it. Both references are set once in the constructor and cannot be reassigned afterwards.
 */
package com.valberex.architecture.component.bluetooth.registry.domain;

public class BluetoothRegistryCharacteristic {

    private final RegistryDataParseInfo readInfo;
    private final RegistryDataParseInfo writeInfo;

    public BluetoothRegistryCharacteristic(RegistryDataParseInfo readInfo, RegistryDataParseInfo writeInfo) {
        this.readInfo = readInfo;
        this.writeInfo = writeInfo;
    }

    public RegistryDataParseInfo getReadInfo() {
        return readInfo;
    }

    public RegistryDataParseInfo getWriteInfo() {
        return writeInfo;
    }
}
