/*
 * Immutable pairing of a display address string with its coordinates, as produced by the geocoder.
 */
package com.valberex.architecture.component.navigation.domain;

import androidx.annotation.NonNull;

import com.valberex.architecture.component.shared.LatLng;

public class MyAddress {
    
    private final String address;
    private final LatLng position;
    
    public MyAddress(String address, LatLng position) {
        this.address = address;
        this.position = position;
    }
    
    public String getAddress() {
        return address;
    }
    
    public LatLng getPosition() {
        return position;
    }
    
    @NonNull
    @Override
    public String toString() {
        // Returns only the address text, so anything that renders the object as a string, such as
        // a list adapter, shows just the label.
        return address;
    }
    
}
