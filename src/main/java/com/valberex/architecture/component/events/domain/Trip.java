/*
 * Trip event holding per-sample series (heights, speeds, socs, times, torques, cadences), a
 * polyline string, summary statistics and a free-form map of named series.
 */
package com.valberex.architecture.component.events.domain;

import java.util.HashMap;

public class Trip
    extends Event
{

    /**
     * Series start as empty arrays, so a trip whose parsed data leaves them out reads as length
     * zero rather than null.
     */
    public double[] heights = new double[0];
    public double[] speeds = new double[0];
    public int[] socs = new int[0];
    private int[] times = new int[0];
    private double[] torques = new double[0];
    private double[] cadences = new double[0];

    private String polyline;

    /**
     * Summary values are boxed so an absent value stays null, and the getters that return the
     * boxed type pass that null on.
     */
    private Integer duration;
    private Integer distance;
    private Double avgTorque;
    private Double co2Saved;
    private Double avgCadence;
    /**
     * Unlike its neighbours this one is primitive, so batConsumption returns 0.0 when no value was
     * set.
     */
    private double consumption;
    private Double calories;
    private Double economy;
    private Double avgSpeed;
    private Double maxSpeed;
    private Integer totalAscent;
    private Integer totalDescent;
    private Integer maxAltitude;
    private Integer minAltitude;

    /**
     * getData returns this same final map, so callers add or change entries in place.
     */
    private final HashMap<String, Double[]> data = new HashMap<>();

    public String getPolyline() {
        return polyline;
    }

    public Integer getDurationInMillis() {
        return duration;
    }

    public Integer getDistanceInMeters() {
        return distance;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Integer getTotalAscent() {
        return totalAscent;
    }

    public Integer getTotalDescent() {
        return totalDescent;
    }

    public Integer getMaxAltitude() {
        return maxAltitude;
    }

    public Integer getMinAltitude() {
        return minAltitude;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setDistance(final int distance) {
        this.distance = distance;
    }

    /**
     * Unboxes the stored Double, so the field must hold a value before this is called.
     */
    public double avgTorque() {
        return this.avgTorque;
    }

    public double co2Saved() {
        return this.co2Saved;
    }

    public double avgCadence() {
        return this.avgCadence;
    }

    public double batConsumption() {
        return this.consumption;
    }

    public double calBurned() {
        return this.calories;
    }

    public double tripEconomy() {
        return this.economy;
    }

    public HashMap<String, Double[]> getData() {
        return data;
    }
}
