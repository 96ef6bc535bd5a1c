/*
 * Collects calculated routes and reports them to one listener. A subclass first calls
 * startRouteCalculation to reset the route list. It then calls addRoute once per route, which
 * fills in distance, ascent, descent and highest and lowest elevation from the route's points. It
 * finishes with notifyCalculationComplete or notifyCalculationFailed. The list is null until the
 * first startRouteCalculation, so addRoute and isRouteWithIdAdded must not run before it.
 */
package com.valberex.architecture.component.navigation.routecalculator;

import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Utils;

import java.util.ArrayList;

public abstract class RouteCalculator {
    private RouteCalculatorListener listener;
    /**
     * Replaced on each calculation; this same list object is what the listener receives.
     */
    private ArrayList<RouteDetails> routeDetails;

    RouteCalculator() {
    }

    public void setListener(RouteCalculatorListener listener) {
        this.listener = listener;
    }

    /**
     * The base version only resets the list; subclasses use the coordinates and mode.
     */
    void startRouteCalculation(LatLng start, LatLng destination, String routeMode) {
        routeDetails = new ArrayList<>();
    }

    /**
     * Stats are computed before the route is stored, so the listener gets them already filled.
     */
    void addRoute(RouteDetails routeDetails) {
        new routeDataPopulater(routeDetails).invoke();
        this.routeDetails.add(routeDetails);
    }

    boolean isRouteWithIdAdded(int routeId) {
        for (RouteDetails route : routeDetails) {
            if (route.getId() == routeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires setListener to have been called first, and passes the list itself rather than a
     * copy.
     */
    void notifyCalculationComplete() {
        listener.onRouteCalculationComplete(routeDetails);
    }

    void notifyCalculationFailed() {
        listener.onRouteCalculationFailed();
    }

    private class routeDataPopulater {
        private final RouteDetails routeDetails;
        double distance = 0D;
        int totalAscent = 0;
        int totalDescent = 0;
        /**
         * Sentinels that the first point always replaces; with no points they stay at these values
         * and are stored as they are.
         */
        int highestPoint = Integer.MIN_VALUE;
        int lowestPoint = Integer.MAX_VALUE;

        routeDataPopulater(RouteDetails routeDetails) {
            this.routeDetails = routeDetails;
        }

        void invoke() {
            for (RouteDetails.RouteDetailPoint point : routeDetails.getPoints()) {
                setHighestAndLowesPoint(point);

                // Each point except the last is paired with its successor, so n points give n-1
                // segments.
                if (isNotLastPoint(point)) {
                    incrementAscentDescentDistance(point);
                }
            }

            // Distance is summed as a double and rounded once, e.g. segments 120.4 and 80.3 sum to
            // 200.7, stored as 201.
            routeDetails.setDistanceInMeters((int) Math.round(distance));
            routeDetails.setTotalAscentInMeters(totalAscent);
            routeDetails.setTotalDescentInMeters(totalDescent);
            routeDetails.setHighestPointInMeters(highestPoint);
            routeDetails.setLowestPointInMeters(lowestPoint);
        }

        private void incrementAscentDescentDistance(RouteDetails.RouteDetailPoint point) {
            distance += Utils.calculateDistance(
                    point.getLatLng().latitude,
                    point.getLatLng().longitude,
                    getNextPoint(point).getLatLng().latitude,
                    getNextPoint(point).getLatLng().longitude);

            // Rises add to ascent and drops add to descent, while equal elevations add to neither;
            // e.g. 100, 130, 110 gives ascent 30 and descent 20.
            if (firstPointLowerThanSecond(point, getNextPoint(point))) {
                totalAscent += getNextPoint(point).getElevationInMeters() - point.getElevationInMeters();
            }

            if (firstPointHigherThanSecond(point, getNextPoint(point))) {
                totalDescent += point.getElevationInMeters() - getNextPoint(point).getElevationInMeters();
            }
        }

        private void setHighestAndLowesPoint(RouteDetails.RouteDetailPoint point) {
            if (point.getElevationInMeters() > highestPoint) {
                highestPoint = point.getElevationInMeters();
            }

            if (point.getElevationInMeters() < lowestPoint) {
                lowestPoint = point.getElevationInMeters();
            }
        }

        private boolean firstPointHigherThanSecond(RouteDetails.RouteDetailPoint point1, RouteDetails.RouteDetailPoint point2) {
            return point1.getElevationInMeters() > point2.getElevationInMeters();
        }

        private boolean firstPointLowerThanSecond(RouteDetails.RouteDetailPoint point1, RouteDetails.RouteDetailPoint point2) {
            return point1.getElevationInMeters() < point2.getElevationInMeters();
        }

        private RouteDetails.RouteDetailPoint getNextPoint(RouteDetails.RouteDetailPoint point) {
            // Finds the point's position with indexOf and returns the entry after it; callers
            // check isNotLastPoint first so the index stays in range.
            return routeDetails.getPoints().get(routeDetails.getPoints().indexOf(point) + 1);
        }

        private boolean isNotLastPoint(RouteDetails.RouteDetailPoint point) {
            return !(routeDetails.getPoints().indexOf(point) == routeDetails.getPoints().size() - 1);
        }

    }
}
