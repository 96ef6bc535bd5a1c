/*
 * Holds one sample on a trip route: a LatLng, an integer height, integer x and y values, and
 * optional speed, soc, torque and cadence readings. All fields are final and are set once in the
 * constructor.
 */
package com.valberex.architecture.component.events.trip;

import com.valberex.architecture.component.shared.LatLng;

public class RouteGraphPoint {

    private final LatLng latLng;
    private final int height;
    private final int x;
    private final int y;
    /**
     * The four boxed readings may be null when a sample lacks them, and
     * TripDetailFragment.onTripPointHighlighted shows 0 or "0.0" in that case.
     */
    private final Double speed;
    private final Integer soc;
    private final Double torque;
    private final Double cadence;

    public RouteGraphPoint(final LatLng latLng, final int height, final int x, final int y, final Double speed,
                           Integer soc, Double torque, Double cadence) {
        this.latLng = latLng;
        this.height = height;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.soc = soc;
        this.torque = torque;
        this.cadence = cadence;

    }

    public Double getSpeed() {
        return speed;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getHeightInMeters() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Integer getSoc() {
        return soc;
    }
    public Double getTorque(){
        return torque;
    }
    public Double getCadence(){
        return cadence;
    }
}
