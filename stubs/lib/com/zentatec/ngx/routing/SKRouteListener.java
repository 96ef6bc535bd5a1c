// Stand-in for the map engine's routing callbacks (com.zentatec.ngx.routing), written from the app's callers.
package com.zentatec.ngx.routing;

/**
 * Called on the main thread.
 */
public interface SKRouteListener {

    enum SKRoutingErrorCode {
        SAME_START_AND_DESTINATION
    }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer routeJsonAnswer);

    void onOnlineRouteComputationHanging(int status);
}
