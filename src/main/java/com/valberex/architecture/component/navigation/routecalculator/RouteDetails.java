/*
 * Holds one calculated route. The id, the ordered points and the estimated time are fixed at
 * construction. Distance, ascent, descent and extreme elevations are set afterwards by
 * RouteCalculator through the setters. A separate set of string fields holds display text for the
 * same values; nothing here derives that text from the numbers. RouteDetailPoint pairs a
 * coordinate with a whole-meter elevation.
 */
package com.valberex.architecture.component.navigation.routecalculator;

import com.valberex.architecture.component.shared.LatLng;

import java.util.List;

public class RouteDetails {
    /**
     * Compared by RouteCalculator to detect a route that is already added.
     */
    private final int id;
    /**
     * Stored as given, not copied, so the caller's later changes show through; list order defines
     * the path the stats are summed along.
     */
    private final List<RouteDetailPoint> points;
    private final int timeInSeconds;
    /**
     * Zero until set; the calculator rounds its summed distance to an int before storing it.
     */
    private int distanceInMeters;
    private int totalAscentInMeters;
    private int totalDescentInMeters;
    /**
     * Zero until set; for a route with no points the calculator stores Integer.MIN_VALUE here and
     * Integer.MAX_VALUE in the lowest point.
     */
    private int highestPointInMeters;
    private int lowestPointInMeters;
    /**
     * Display strings, independent of the numeric fields and null until their setters run.
     */
    private String totalAscentString;
    private String totalDescentString;
    private String highestPointString;
    private String lowestPointString;
    private String distanceString;


    public RouteDetails(int id, List<RouteDetailPoint> points, int timeInSeconds) {
        this.id = id;
        this.points = points;
        this.timeInSeconds = timeInSeconds;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public String getTotalAscentString() {
        return totalAscentString;
    }

    public void setTotalAscentString(String totalAscentString) {
        this.totalAscentString = totalAscentString;
    }

    public String getTotalDescentString() {
        return totalDescentString;
    }

    public void setTotalDescentString(String totalDescentString) {
        this.totalDescentString = totalDescentString;
    }

    public String getHighestPointString() {
        return highestPointString;
    }

    public void setHighestPointString(String highestPointString) {
        this.highestPointString = highestPointString;
    }

    public String getLowestPointString() {
        return lowestPointString;
    }

    public void setLowestPointString(String lowestPointString) {
        this.lowestPointString = lowestPointString;
    }

    public void setDistanceInMeters(int distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    public void setTotalAscentInMeters(int totalAscentInMeters) {
        this.totalAscentInMeters = totalAscentInMeters;
    }

    public void setTotalDescentInMeters(int totalDescentInMeters) {
        this.totalDescentInMeters = totalDescentInMeters;
    }

    public void setHighestPointInMeters(int highestPointInMeters) {
        this.highestPointInMeters = highestPointInMeters;
    }

    public void setLowestPointInMeters(int lowestPointInMeters) {
        this.lowestPointInMeters = lowestPointInMeters;
    }

    public int getId() {
        return id;
    }

    public List<RouteDetailPoint> getPoints() {
        return points;
    }

    public int getTimeInSeconds() {
        return timeInSeconds;
    }

    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    public int getTotalAscentInMeters() {
        return totalAscentInMeters;
    }

    public int getTotalDescentInMeters() {
        return totalDescentInMeters;
    }

    public int getHighestPointInMeters() {
        return highestPointInMeters;
    }

    public int getLowestPointInMeters() {
        return lowestPointInMeters;
    }

    /**
     * Immutable coordinate and elevation; equals is not overridden here, so indexOf lookups in the
     * points list match by identity.
     */
    public static class RouteDetailPoint {
        private final LatLng latLng;
        private final int elevationInMeters;

        public RouteDetailPoint(LatLng latLng, int elevationInMeters) {
            this.elevationInMeters = elevationInMeters;
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public int getElevationInMeters() {
            return elevationInMeters;
        }
    }
}
