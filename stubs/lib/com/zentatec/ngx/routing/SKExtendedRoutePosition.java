// Stand-in for the map engine's route point with elevation (com.zentatec.ngx.routing), written from the app's callers.
package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

public class SKExtendedRoutePosition {

    private final SKCoordinate coordinate;
    private final int elevation;

    SKExtendedRoutePosition(SKCoordinate coordinate, int elevation) {
        this.coordinate = coordinate;
        this.elevation = elevation;
    }

    public SKCoordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Metres above sea level.
     */
    public int getElevation() {
        return elevation;
    }
}
