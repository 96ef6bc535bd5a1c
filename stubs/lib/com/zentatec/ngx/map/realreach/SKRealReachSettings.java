// Stand-in for the map engine's range ("real reach") settings (com.zentatec.ngx.map.realreach), written from the app's callers.
package com.zentatec.ngx.map.realreach;

import com.zentatec.ngx.SKCoordinate;

/**
 * The area reachable from a location within a range, in the given unit.
 */
public class SKRealReachSettings {

    public enum SKRealReachMeasurementUnit {
        METER
    }

    public enum SKRealReachVehicleType {
        BICYCLE
    }

    private SKRealReachMeasurementUnit measurementUnit = SKRealReachMeasurementUnit.METER;
    private SKRealReachVehicleType transportMode;
    private SKCoordinate location;
    private int range;

    public void setMeasurementUnit(SKRealReachMeasurementUnit measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public void setTransportMode(SKRealReachVehicleType transportMode) {
        this.transportMode = transportMode;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * The range in metres (METER is the only unit).
     */
    public int getRange() {
        return range;
    }
}
