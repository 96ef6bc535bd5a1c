package com.valberex.architecture.component.bluetooth.data;

/**
 * Last known position of the vehicle, as reported by the server. The timestamp is in milliseconds.
 */
public class VehicleLocation {

    private double lat;
    private double lng;
    private long timestamp;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
