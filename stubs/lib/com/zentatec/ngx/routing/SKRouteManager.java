// Stand-in for the map engine's router (com.zentatec.ngx.routing): computes routes geometrically from start to destination; no road network, no network access.
package com.zentatec.ngx.routing;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKBoundingBox;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.util.GeoMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first route runs straight from start to destination; each alternative bends through a via
 * point beside the midpoint, alternately right and left and further out for each pair. Route
 * points are spaced evenly along the way. The stand-in has no elevation data, so every elevation
 * is 0 m. Estimated times follow the route mode's speed. Results reach the listener on the main
 * thread, after calculateRoute has returned.
 */
public class SKRouteManager {

    private static final double MIN_POINT_SPACING = 25;
    private static final int MAX_SEGMENTS = 150;
    /**
     * How far beside the midpoint an alternative's via point lies, as a share of the straight
     * distance, per pair of alternatives.
     */
    private static final double ALTERNATIVE_OFFSET = 0.15;
    private static final int NO_ELEVATION = 0;

    private static SKRouteManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, SKRouteInfo> routes = new LinkedHashMap<>();
    private SKRouteListener routeListener;
    private int currentRouteId = -1;
    private int nextRouteId = 1;

    public static synchronized SKRouteManager getInstance() {
        if (instance == null) {
            instance = new SKRouteManager();
        }
        return instance;
    }

    public void setRouteListener(SKRouteListener routeListener) {
        this.routeListener = routeListener;
    }

    /**
     * Replaces any earlier routes; the first new route becomes the current one.
     */
    public void calculateRoute(SKRouteSettings settings) {
        routes.clear();
        currentRouteId = -1;

        final SKCoordinate start = settings.getStartCoordinate();
        final SKCoordinate destination = settings.getDestinationCoordinate();
        final double straightDistance = GeoMath.distance(start, destination);
        if (straightDistance < 1) {
            mainHandler.post(() -> {
                if (routeListener != null) {
                    routeListener.onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode.SAME_START_AND_DESTINATION);
                }
            });
            return;
        }

        final double speed = settings.getRouteMode().getSpeedInMetersPerSecond();
        final int count = Math.max(1, settings.getMaximumReturnedRoutes());
        final List<SKRouteInfo> calculated = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<SKCoordinate> corners = new ArrayList<>();
            corners.add(start);
            if (i > 0) {
                double side = i % 2 == 1 ? 90 : -90;
                double offset = ((i + 1) / 2) * ALTERNATIVE_OFFSET * straightDistance;
                SKCoordinate midPoint = GeoMath.interpolate(start, destination, 0.5);
                corners.add(GeoMath.offset(midPoint, GeoMath.bearing(start, destination) + side, offset));
            }
            corners.add(destination);

            List<SKExtendedRoutePosition> points = pointsAlong(corners);
            double length = 0;
            for (int p = 1; p < points.size(); p++) {
                length += GeoMath.distance(points.get(p - 1).getCoordinate(), points.get(p).getCoordinate());
            }
            SKRouteInfo routeInfo = new SKRouteInfo(nextRouteId++, (int) Math.round(length / speed), points);
            routes.put(routeInfo.getRouteID(), routeInfo);
            calculated.add(routeInfo);
        }
        currentRouteId = calculated.get(0).getRouteID();

        mainHandler.post(() -> {
            for (SKRouteInfo routeInfo : calculated) {
                if (routeListener != null) {
                    routeListener.onRouteCalculationCompleted(routeInfo);
                }
            }
            if (routeListener != null) {
                routeListener.onAllRoutesCompleted();
            }
        });
    }

    private List<SKExtendedRoutePosition> pointsAlong(List<SKCoordinate> corners) {
        double total = 0;
        for (int i = 1; i < corners.size(); i++) {
            total += GeoMath.distance(corners.get(i - 1), corners.get(i));
        }
        double spacing = Math.max(MIN_POINT_SPACING, total / MAX_SEGMENTS);

        List<SKExtendedRoutePosition> points = new ArrayList<>();
        for (int i = 1; i < corners.size(); i++) {
            SKCoordinate from = corners.get(i - 1);
            SKCoordinate to = corners.get(i);
            int steps = Math.max(1, (int) Math.ceil(GeoMath.distance(from, to) / spacing));
            for (int step = 0; step < steps; step++) {
                points.add(new SKExtendedRoutePosition(GeoMath.interpolate(from, to, step / (double) steps), NO_ELEVATION));
            }
        }
        points.add(new SKExtendedRoutePosition(corners.get(corners.size() - 1), NO_ELEVATION));
        return points;
    }

    /**
     * An empty list for an unknown id.
     */
    public List<SKExtendedRoutePosition> getExtendedRoutePointsForRouteByUniqueId(int routeId) {
        SKRouteInfo routeInfo = routes.get(routeId);
        return routeInfo == null ? Collections.<SKExtendedRoutePosition>emptyList() : routeInfo.getPoints();
    }

    /**
     * The route navigation follows, or null.
     */
    public SKRouteInfo getCurrentRouteInfo() {
        return routes.get(currentRouteId);
    }

    public void setCurrentRouteByUniqueId(int routeId) {
        if (routes.containsKey(routeId)) {
            currentRouteId = routeId;
        }
    }

    public void clearRouteAlternatives() {
        routes.keySet().removeIf(routeId -> routeId != currentRouteId);
    }

    public void clearCurrentRoute() {
        routes.remove(currentRouteId);
        currentRouteId = -1;
    }

    /**
     * Fits all kept routes into the navigation map view, less the margins (pixels). The zoom
     * factors are not used.
     */
    public void zoomToRoute(float zoomX, float zoomY, int marginTop, int marginBottom, int marginLeft, int marginRight, int durationMs) {
        SKMapSurfaceView mapView = SKNavigationManager.getInstance().getMapView();
        if (mapView == null || routes.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        for (SKRouteInfo routeInfo : routes.values()) {
            for (SKExtendedRoutePosition point : routeInfo.getPoints()) {
                minLat = Math.min(minLat, point.getCoordinate().getLatitude());
                minLon = Math.min(minLon, point.getCoordinate().getLongitude());
                maxLat = Math.max(maxLat, point.getCoordinate().getLatitude());
                maxLon = Math.max(maxLon, point.getCoordinate().getLongitude());
            }
        }
        mapView.fitBoundingBox(new SKBoundingBox(minLat, minLon, maxLat, maxLon), marginTop, marginBottom, marginLeft, marginRight);
    }
}
