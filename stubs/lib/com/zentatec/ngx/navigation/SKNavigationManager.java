// Stand-in for the map engine's navigator (com.zentatec.ngx.navigation): follows reported GPS positions along the current route.
package com.zentatec.ngx.navigation;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKExtendedRoutePosition;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.util.GeoMath;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigates the router's current route. Each position reported to the positioner (or, in
 * SIMULATION, each second of driving at the route's speed) is placed on the nearest route segment
 * and turned into a navigation state: distance and time left, and the next advice. Advices are the
 * route's turns of at least ADVICE_MIN_TURN degrees and the destination. The stand-in has no
 * street names, so the next street name is empty. All calls arrive on the main thread.
 */
public class SKNavigationManager implements SKPositionerManager.PositionListener {

    private static final double ADVICE_MIN_TURN = 20;
    private static final double DESTINATION_REACHED_DISTANCE = 20;
    private static final long SIMULATION_STEP_MS = 1000;
    private static final double STRAIGHT_ON = 90;

    private static SKNavigationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable simulationStep = this::simulate;
    private SKNavigationListener navigationListener;
    private SKMapSurfaceView mapView;

    private boolean navigating;
    private boolean destinationReached;
    private List<SKCoordinate> route;
    private double[] distanceAlong;
    private List<Integer> adviceIndices;
    private double speed;
    private double simulatedDistance;

    public static synchronized SKNavigationManager getInstance() {
        if (instance == null) {
            instance = new SKNavigationManager();
        }
        return instance;
    }

    public void setNavigationListener(SKNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setMapView(SKMapSurfaceView mapView) {
        this.mapView = mapView;
    }

    /**
     * The map view navigation runs on, or null.
     */
    public SKMapSurfaceView getMapView() {
        return mapView;
    }

    /**
     * Does nothing without a current route.
     */
    public void startNavigation(SKNavigationSettings settings) {
        stopNavigation();
        SKRouteManager routeManager = SKRouteManager.getInstance();
        SKRouteInfo routeInfo = routeManager.getCurrentRouteInfo();
        if (routeInfo == null) {
            return;
        }
        route = new ArrayList<>();
        for (SKExtendedRoutePosition position : routeManager.getExtendedRoutePointsForRouteByUniqueId(routeInfo.getRouteID())) {
            route.add(position.getCoordinate());
        }
        if (route.size() < 2) {
            return;
        }

        distanceAlong = new double[route.size()];
        for (int i = 1; i < route.size(); i++) {
            distanceAlong[i] = distanceAlong[i - 1] + GeoMath.distance(route.get(i - 1), route.get(i));
        }
        double length = distanceAlong[route.size() - 1];
        speed = routeInfo.getEstimatedTime() > 0 ? length / routeInfo.getEstimatedTime() : 0;

        adviceIndices = new ArrayList<>();
        for (int i = 1; i < route.size() - 1; i++) {
            if (Math.abs(turnAt(i)) >= ADVICE_MIN_TURN) {
                adviceIndices.add(i);
            }
        }
        adviceIndices.add(route.size() - 1);

        navigating = true;
        destinationReached = false;
        if (settings.getNavigationType() == SKNavigationSettings.SKNavigationType.SIMULATION) {
            simulatedDistance = 0;
            mainHandler.post(simulationStep);
        } else {
            SKPositionerManager positioner = SKPositionerManager.getInstance();
            positioner.addPositionListener(this);
            SKPosition currentPosition = positioner.getCurrentGPSPosition();
            if (currentPosition != null) {
                update(distanceAlongRoute(currentPosition.getCoordinate()));
            }
        }
    }

    public void stopNavigation() {
        navigating = false;
        SKPositionerManager.getInstance().removePositionListener(this);
        mainHandler.removeCallbacks(simulationStep);
    }

    @Override
    public void onPositionReported(SKPosition position) {
        if (navigating) {
            update(distanceAlongRoute(position.getCoordinate()));
        }
    }

    private void simulate() {
        if (!navigating) {
            return;
        }
        double length = distanceAlong[route.size() - 1];
        update(simulatedDistance);
        if (simulatedDistance < length) {
            simulatedDistance = Math.min(length, simulatedDistance + speed * SIMULATION_STEP_MS / 1000.0);
            mainHandler.postDelayed(simulationStep, SIMULATION_STEP_MS);
        }
    }

    /**
     * Signed turn at route point i, positive to the right.
     */
    private double turnAt(int i) {
        return GeoMath.turn(GeoMath.bearing(route.get(i - 1), route.get(i)), GeoMath.bearing(route.get(i), route.get(i + 1)));
    }

    /**
     * Metres along the route to the point nearest the position, using a flat projection around
     * each segment.
     */
    private double distanceAlongRoute(SKCoordinate position) {
        double bestCross = Double.MAX_VALUE;
        double bestAlong = 0;
        for (int i = 0; i < route.size() - 1; i++) {
            SKCoordinate from = route.get(i);
            SKCoordinate to = route.get(i + 1);
            double metresPerDegreeLon = Math.toRadians(GeoMath.EARTH_RADIUS) * Math.cos(Math.toRadians(from.getLatitude()));
            double metresPerDegreeLat = Math.toRadians(GeoMath.EARTH_RADIUS);
            double segmentX = (to.getLongitude() - from.getLongitude()) * metresPerDegreeLon;
            double segmentY = (to.getLatitude() - from.getLatitude()) * metresPerDegreeLat;
            double pointX = (position.getLongitude() - from.getLongitude()) * metresPerDegreeLon;
            double pointY = (position.getLatitude() - from.getLatitude()) * metresPerDegreeLat;
            double squaredLength = segmentX * segmentX + segmentY * segmentY;
            double t = squaredLength == 0 ? 0 : Math.max(0, Math.min(1, (pointX * segmentX + pointY * segmentY) / squaredLength));
            double cross = Math.hypot(pointX - t * segmentX, pointY - t * segmentY);
            if (cross < bestCross) {
                bestCross = cross;
                bestAlong = distanceAlong[i] + t * (distanceAlong[i + 1] - distanceAlong[i]);
            }
        }
        return bestAlong;
    }

    private void update(double travelled) {
        int last = route.size() - 1;
        double remaining = Math.max(0, distanceAlong[last] - travelled);

        int adviceId = adviceIndices.size() - 1;
        for (int i = 0; i < adviceIndices.size(); i++) {
            if (distanceAlong[adviceIndices.get(i)] > travelled) {
                adviceId = i;
                break;
            }
        }
        int adviceIndex = adviceIndices.get(adviceId);
        double distanceToAdvice = Math.max(0, distanceAlong[adviceIndex] - travelled);
        double routeAngle = adviceIndex == last ? STRAIGHT_ON : STRAIGHT_ON - turnAt(adviceIndex);
        int timeToDestination = speed > 0 ? (int) Math.round(remaining / speed) : 0;

        SKNavigationState state = new SKNavigationState(timeToDestination, adviceId, new SKCrossingDescriptor(routeAngle),
                remaining, (int) Math.round(distanceToAdvice), "");
        if (navigationListener != null) {
            navigationListener.onUpdateNavigationState(state);
        }
        if (!destinationReached && remaining <= DESTINATION_REACHED_DISTANCE) {
            destinationReached = true;
            if (navigationListener != null) {
                navigationListener.onDestinationReached();
            }
        }
    }
}
