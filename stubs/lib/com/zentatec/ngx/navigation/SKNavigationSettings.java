// Stand-in for the map engine's navigation settings (com.zentatec.ngx.navigation), written from the app's callers.
package com.zentatec.ngx.navigation;

public class SKNavigationSettings {

    /**
     * REAL follows the positions reported to the positioner; SIMULATION drives along the route
     * at the route's speed.
     */
    public enum SKNavigationType {
        REAL,
        SIMULATION
    }

    private SKNavigationType navigationType = SKNavigationType.REAL;

    public void setNavigationType(SKNavigationType navigationType) {
        this.navigationType = navigationType;
    }

    SKNavigationType getNavigationType() {
        return navigationType;
    }
}
