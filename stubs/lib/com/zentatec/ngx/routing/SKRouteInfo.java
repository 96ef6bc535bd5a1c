// Stand-in for the map engine's calculated route summary (com.zentatec.ngx.routing), written from the app's callers.
package com.zentatec.ngx.routing;

import java.util.List;

public class SKRouteInfo {

    private final int routeID;
    private final int estimatedTime;
    private final List<SKExtendedRoutePosition> points;

    SKRouteInfo(int routeID, int estimatedTime, List<SKExtendedRoutePosition> points) {
        this.routeID = routeID;
        this.estimatedTime = estimatedTime;
        this.points = points;
    }

    public int getRouteID() {
        return routeID;
    }

    /**
     * Seconds.
     */
    public int getEstimatedTime() {
        return estimatedTime;
    }

    List<SKExtendedRoutePosition> getPoints() {
        return points;
    }
}
