/*
 * Immutable request that carries the new value for a registry write, together with both the
 * write-side and the read-side parse descriptions. The value is a long, so it can hold any 64-bit
 * signed number.
 */
package com.valberex.architecture.component.bluetooth.registry.domain;

public class RegistryWriteRequest {

    private final RegistryDataParseInfo writeInfo;
    private final RegistryDataParseInfo readInfo;
    private final long newValue;

    public RegistryWriteRequest(RegistryDataParseInfo writeInfo, RegistryDataParseInfo readInfo, long newValue) {
        this.writeInfo = writeInfo;
        this.readInfo = readInfo;
        this.newValue = newValue;
    }

    public RegistryDataParseInfo getWriteInfo() {
        return writeInfo;
    }

    public long getNewValue() {
        return newValue;
    }

    public RegistryDataParseInfo getReadInfo() {
        return readInfo;
    }
}
