// Stand-in for the map engine's navigation state (com.zentatec.ngx.navigation), written from the app's callers.
package com.zentatec.ngx.navigation;

public class SKNavigationState {

    /**
     * The stand-in has no street data, so it names no street type.
     */
    public enum SKStreetType {
    }

    private final int currentAdviceTimeToDestination;
    private final int adviceID;
    private final SKCrossingDescriptor firstCrossingDescriptor;
    private final double distanceToDestination;
    private final int currentAdviceDistanceToAdvice;
    private final String currentAdviceNextStreetName;

    SKNavigationState(int currentAdviceTimeToDestination, int adviceID, SKCrossingDescriptor firstCrossingDescriptor,
                      double distanceToDestination, int currentAdviceDistanceToAdvice, String currentAdviceNextStreetName) {
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
        this.adviceID = adviceID;
        this.firstCrossingDescriptor = firstCrossingDescriptor;
        this.distanceToDestination = distanceToDestination;
        this.currentAdviceDistanceToAdvice = currentAdviceDistanceToAdvice;
        this.currentAdviceNextStreetName = currentAdviceNextStreetName;
    }

    /**
     * Seconds.
     */
    public int getCurrentAdviceTimeToDestination() {
        return currentAdviceTimeToDestination;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public SKCrossingDescriptor getFirstCrossingDescriptor() {
        return firstCrossingDescriptor;
    }

    /**
     * Metres along the route.
     */
    public double getDistanceToDestination() {
        return distanceToDestination;
    }

    /**
     * Metres along the route.
     */
    public int getCurrentAdviceDistanceToAdvice() {
        return currentAdviceDistanceToAdvice;
    }

    public String getCurrentAdviceNextStreetName() {
        return currentAdviceNextStreetName;
    }
}
