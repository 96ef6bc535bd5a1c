// Stand-in for the map engine's crossing description (com.zentatec.ngx.navigation), written from the app's callers.
package com.zentatec.ngx.navigation;

/**
 * The way out of the next advice point.
 */
public class SKCrossingDescriptor {

    private final double routeAngle;

    SKCrossingDescriptor(double routeAngle) {
        this.routeAngle = routeAngle;
    }

    /**
     * Degrees counter-clockwise from a right turn: 90 is straight on, 0 a right angle to the
     * right, 180 a right angle to the left.
     */
    public double getRouteAngle() {
        return routeAngle;
    }
}
