// Stand-in for the map engine's bounding box (com.zentatec.ngx), written from the app's callers.
package com.zentatec.ngx;

/**
 * The area between a south-west and a north-east corner, in degrees.
 */
public class SKBoundingBox {

    private final double minLatitude;
    private final double minLongitude;
    private final double maxLatitude;
    private final double maxLongitude;

    public SKBoundingBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    public double getMinLatitude() {
        return minLatitude;
    }

    public double getMinLongitude() {
        return minLongitude;
    }

    public double getMaxLatitude() {
        return maxLatitude;
    }

    public double getMaxLongitude() {
        return maxLongitude;
    }

    public SKCoordinate getCenter() {
        return new SKCoordinate((minLatitude + maxLatitude) / 2, (minLongitude + maxLongitude) / 2);
    }
}
