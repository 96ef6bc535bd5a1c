// Stand-in for the map engine's coordinate type (com.zentatec.ngx), written from the app's callers.
package com.zentatec.ngx;

/**
 * A WGS84 position in degrees, latitude first.
 */
public class SKCoordinate {

    private final double latitude;
    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
