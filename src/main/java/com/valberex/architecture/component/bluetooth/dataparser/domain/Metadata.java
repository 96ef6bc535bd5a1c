package com.valberex.architecture.component.bluetooth.dataparser.domain;

import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;

/**
 * A read-only vehicle value (firmware, hardware, production data) shown under its name resource.
 */
public class Metadata extends BluetoothCharacteristic {

    private String nameRes;

    public Metadata(String nameRes, RegistryDataParseInfo readInfo) {
        super(null, readInfo, null);
        this.nameRes = nameRes;
    }

    public String getNameRes() {
        return nameRes;
    }
}
