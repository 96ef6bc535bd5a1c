// Stand-in helper of the map engine (com.zentatec.ngx.util): spherical and Web-Mercator maths.
package com.zentatec.ngx.util;

import com.zentatec.ngx.SKCoordinate;

/**
 * Distances in metres, angles in degrees, Mercator positions as fractions (0..1) of the world.
 */
public final class GeoMath {

    public static final double EARTH_RADIUS = 6371000;

    private GeoMath() {
    }

    /**
     * Great-circle (haversine) distance.
     */
    public static double distance(SKCoordinate from, SKCoordinate to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Initial bearing from north, clockwise, 0..360.
     */
    public static double bearing(SKCoordinate from, SKCoordinate to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * The point reached from start after the given distance along the given bearing.
     */
    public static SKCoordinate offset(SKCoordinate start, double bearing, double distance) {
        double angular = distance / EARTH_RADIUS;
        double theta = Math.toRadians(bearing);
        double lat1 = Math.toRadians(start.getLatitude());
        double lon1 = Math.toRadians(start.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular) + Math.cos(lat1) * Math.sin(angular) * Math.cos(theta));
        double lon2 = lon1 + Math.atan2(Math.sin(theta) * Math.sin(angular) * Math.cos(lat1), Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
        return new SKCoordinate(Math.toDegrees(lat2), (Math.toDegrees(lon2) + 540) % 360 - 180);
    }

    /**
     * Linear interpolation in degrees; close enough for the short segments it is used on.
     */
    public static SKCoordinate interpolate(SKCoordinate from, SKCoordinate to, double fraction) {
        return new SKCoordinate(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * fraction,
                from.getLongitude() + (to.getLongitude() - from.getLongitude()) * fraction);
    }

    /**
     * Signed turn from one bearing to the next, -180..180, positive to the right.
     */
    public static double turn(double bearingIn, double bearingOut) {
        double turn = (bearingOut - bearingIn) % 360;
        if (turn > 180) {
            turn -= 360;
        } else if (turn < -180) {
            turn += 360;
        }
        return turn;
    }

    public static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double phi = Math.toRadians(clamped);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    public static double longitudeOf(double mercatorX) {
        return mercatorX * 360 - 180;
    }

    public static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - mercatorY) * 2 * Math.PI)) - Math.PI / 2);
    }
}
