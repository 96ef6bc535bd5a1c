/*
 * Mutable holder for the two strings, each null until its setter is called.
 */
package com.valberex.architecture.component.bluetooth.security.domain;

/**
 * Address and name of the connected Bluetooth device.
 */
public class BluetoothInfo {

    private String address;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
