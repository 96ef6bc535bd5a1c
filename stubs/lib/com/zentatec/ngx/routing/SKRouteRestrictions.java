// Stand-in for the map engine's route restrictions (com.zentatec.ngx.routing), written from the app's callers.
package com.zentatec.ngx.routing;

/**
 * Kept with the route settings; the stand-in has no road network, so no road class is avoided.
 */
public class SKRouteRestrictions {

    private boolean highWaysAvoided;

    public void setHighWaysAvoided(boolean highWaysAvoided) {
        this.highWaysAvoided = highWaysAvoided;
    }
}
