// Stand-in for Google Play services' FusedLocationProviderClient: fixes come from Android's LocationManager GPS provider (as a phone's GPS gives them) and reach the callback on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /**
     * One GPS listener per callback, shared with FusedLocationProviderApi so either can remove it.
     */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The looper is ignored: callbacks always run on the main looper. A callback already
     * registered is registered again with the new request.
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeUpdates(context, callback);
        LocationListener listener = (Location location) ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        // Fixes come no faster than the fastest interval, like the fused provider's.
        locationManager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.fastestInterval, 0f, listener, Looper.getMainLooper());
    }

    static void removeUpdates(Context context, LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager(context).removeUpdates(listener);
        }
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
