// Stand-in for the map engine's route request (com.zentatec.ngx.routing), written from the app's callers.
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

public class SKRouteSettings {

    /**
     * Each mode carries the travel speed used for estimated times.
     */
    public enum SKRouteMode {
        BICYCLE(18);

        private final double speedInMetersPerSecond;

        SKRouteMode(double speedInKmh) {
            this.speedInMetersPerSecond = speedInKmh / 3.6;
        }

        double getSpeedInMetersPerSecond() {
            return speedInMetersPerSecond;
        }
    }

    private SKCoordinate startCoordinate;
    private SKCoordinate destinationCoordinate;
    private SKRouteMode routeMode = SKRouteMode.BICYCLE;
    private boolean requestExtendedPoints;
    private boolean filterAlternatives;
    private int maximumReturnedRoutes = 1;
    private SKRouteRestrictions routeRestrictions = new SKRouteRestrictions();

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    SKCoordinate getStartCoordinate() {
        return startCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    SKCoordinate getDestinationCoordinate() {
        return destinationCoordinate;
    }

    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }

    SKRouteMode getRouteMode() {
        return routeMode;
    }

    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
        this.requestExtendedPoints = requestExtendedPoints;
    }

    /**
     * The stand-in's alternatives all differ by construction, so none is filtered out.
     */
    public void setFilterAlternatives(boolean filterAlternatives) {
        this.filterAlternatives = filterAlternatives;
    }

    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
        this.maximumReturnedRoutes = maximumReturnedRoutes;
    }

    int getMaximumReturnedRoutes() {
        return maximumReturnedRoutes;
    }

    public void setRouteRestrictions(SKRouteRestrictions routeRestrictions) {
        this.routeRestrictions = routeRestrictions;
    }
}
