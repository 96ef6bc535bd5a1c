// Stand-in for the phone's GPS receiver: a fix at a position, as the GPS provider of LocationManager reports it.
package com.valberex.stub.host;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's location requests ask for fixes at most once a second (elapsed realtime), so a fix
 * less than a second after the previous one is not delivered: let the app run in between.
 */
public final class Gps {

    /** The accuracy of a fix under open sky. */
    private static final float ACCURACY_METERS = 5;

    private Gps() {
    }

    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(ACCURACY_METERS);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
