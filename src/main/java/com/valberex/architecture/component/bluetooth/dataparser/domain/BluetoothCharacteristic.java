/*
 * Holds three optional descriptors of a Bluetooth characteristic (uuid info, read parse info and
 * write parse info) and derives a string key from them. getUniqueIdentifier joins the parts of
 * whichever descriptors are non-null, in a fixed order, and then strips the result down to ASCII
 * letters and digits. Subclasses inherit both the descriptors and this key.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;

public class BluetoothCharacteristic {


    /**
     * All three descriptors may be null; the no-arg constructor leaves every one of them null.
     */
    private BluetoothCharacteristicInfo uuidInfo;
    private RegistryDataParseInfo readInfo;
    private RegistryDataParseInfo writeInfo;


    public BluetoothCharacteristic() {
    }

    public BluetoothCharacteristic(BluetoothCharacteristicInfo uuidInfo, RegistryDataParseInfo readInfo, RegistryDataParseInfo writeInfo) {
        this.uuidInfo = uuidInfo;
        this.readInfo = readInfo;
        this.writeInfo = writeInfo;
    }

    /**
     * Appends the uuid and calculation, then the read registry id and calculation, then the write
     * ones, so reordering these blocks changes every key; with all three descriptors null the
     * result is the empty string.
     */
    public String getUniqueIdentifier() {

        String uniqueIdentifier = "";

        if (uuidInfo != null) {
            uniqueIdentifier += uuidInfo.getUuid() + "";
            uniqueIdentifier += uuidInfo.getCalculation();
        }
        if (readInfo != null) {

            uniqueIdentifier += readInfo.getRegistryId();
            uniqueIdentifier += readInfo.getCalculation();
        }
        if (writeInfo != null) {

            uniqueIdentifier += writeInfo.getRegistryId();
            uniqueIdentifier += writeInfo.getCalculation();
        }

        //keep only latin letters and digits
        uniqueIdentifier = uniqueIdentifier.replaceAll("[^a-zA-Z0-9]+", "");

        return uniqueIdentifier;
    }

    public BluetoothCharacteristicInfo getUuidInfo() {
        return uuidInfo;
    }

    public RegistryDataParseInfo getReadInfo() {
        return readInfo;
    }

    public RegistryDataParseInfo getWriteInfo() {
        return writeInfo;
    }

    public void setUuidInfo(BluetoothCharacteristicInfo uuidInfo) {
        this.uuidInfo = uuidInfo;
    }

    public void setReadInfo(RegistryDataParseInfo readInfo) {
        this.readInfo = readInfo;
    }

    public void setWriteInfo(RegistryDataParseInfo writeInfo) {
        this.writeInfo = writeInfo;
    }

}
