/*
 * Calculates routes through SKRouteManager and feeds the results into RouteCalculator. afterInject
 * must run first: it registers this object as the manager's route listener and creates the
 * Handler. startRouteCalculation resets the list, requests up to three filtered alternatives that
 * avoid highways, and arms a 20-second timeout. Each completed-route callback is converted to
 * RouteDetails and added. The all-routes or failure callback cancels the timeout and notifies the
 * listener.
 */
package com.valberex.architecture.component.navigation.routecalculator;

import android.os.Handler;

import com.valberex.architecture.component.shared.LatLng;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.routing.SKExtendedRoutePosition;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteRestrictions;
import com.zentatec.ngx.routing.SKRouteSettings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean
public class ZentatecRouteCalculator extends RouteCalculator implements SKRouteListener {

    /**
     * 20 seconds, i.e. 20000 ms, counted from when calculateRoute is requested.
     */
    private static final long CALCULATION_TIMEOUT = TimeUnit.SECONDS.toMillis(20);

    private SKRouteManager routeManager;
    private Handler handler;

    /**
     * Reports failure if no final callback arrives in time; one shared instance lets
     * removeCallbacks match exactly what was posted.
     */
    private final Runnable timeoutCalculationRunnable = this::notifyCalculationFailed;

    @AfterInject
    void afterInject() {
        routeManager = SKRouteManager.getInstance();
        routeManager.setRouteListener(this);
        // A Handler created without a Looper binds to the calling thread's looper, so this must
        // run on a thread that has one, and the timeout fires there.
        handler = new Handler();
    }

    @Override
    public void startRouteCalculation(LatLng start, LatLng destination, String routeMode) {
        super.startRouteCalculation(start, destination, routeMode);

        SKRouteSettings route = new SKRouteSettings();
        route.setDestinationCoordinate(new SKCoordinate(destination.latitude, destination.longitude));
        // routeMode must match an SKRouteMode constant name exactly, or valueOf throws
        // IllegalArgumentException before any request is made.
        route.setRouteMode(SKRouteSettings.SKRouteMode.valueOf(routeMode));
        route.setStartCoordinate(new SKCoordinate(start.latitude, start.longitude));
        // Extended points are needed so per-point coordinates and elevations can be read in
        // onRouteCalculationCompleted.
        route.setRequestExtendedPoints(true);
        route.setFilterAlternatives(true);
        route.setMaximumReturnedRoutes(3);

        SKRouteRestrictions restrictions = new SKRouteRestrictions();
        restrictions.setHighWaysAvoided(true);
        route.setRouteRestrictions(restrictions);

        routeManager.calculateRoute(route);
        // Only onAllRoutesCompleted and onRouteCalculationFailed remove this timeout.
        handler.postDelayed(timeoutCalculationRunnable, CALCULATION_TIMEOUT);
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInformation) {
        // A route id already in the list is skipped, so a repeated callback does not add it twice.
        if (isRouteWithIdAdded(skRouteInformation.getRouteID())) {
            return;
        }

        ArrayList<RouteDetails.RouteDetailPoint> routeDetailPoints = new ArrayList<>();
        // Each extended position becomes a point with its coordinate and elevation, in the order
        // the manager returns them.
        for (SKExtendedRoutePosition position : routeManager.getExtendedRoutePointsForRouteByUniqueId(skRouteInformation.getRouteID())) {
            routeDetailPoints.add(new RouteDetails.RouteDetailPoint(new LatLng(position.getCoordinate().getLatitude(),
                    position.getCoordinate().getLongitude()),
                    position.getElevation()));
        }

        addRoute(new RouteDetails(
                skRouteInformation.getRouteID(),
                routeDetailPoints,
                skRouteInformation.getEstimatedTime()));
    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode skRoutingErrorCode) {
        // The timeout is cancelled before notifying, so failure is not reported a second time.
        handler.removeCallbacks(timeoutCalculationRunnable);
        notifyCalculationFailed();
    }

    @Override
    public void onAllRoutesCompleted() {
        handler.removeCallbacks(timeoutCalculationRunnable);
        notifyCalculationComplete();
    }


    @Override
    public void onOnlineRouteComputationHanging(int i) {
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
    }
}
