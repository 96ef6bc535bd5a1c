/*
 * Wraps Google Play services location updates for one shared callback. requestUpdates stores the
 * callback and connects the GoogleApiClient. onConnected then checks permissions and registers a
 * high-accuracy request with the fused provider, and stopUpdates removes the callback and
 * disconnects. The client is built once in afterInject, so the injected context must be set before
 * that hook runs.
 */
package com.valberex.architecture.component.location;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class LocationClient implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Lower bound on the delivery rate: 1 s, or 1000 ms, applies when other requests produce fixes
     * sooner than the 2 s interval below.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_SECONDS = 1;
    private static final long FAST_UPDATE_INTERVAL_IN_SECONDS = 2;

    @RootContext
    Context context;

    private GoogleApiClient googleApiClient;
    private LocationCallback locationListener;

    /**
     * Replaces any earlier callback. Updates start in onConnected, not here.
     * GoogleApiClient.connect does nothing when already connected or connecting, so a repeat call
     * while connected only swaps the stored callback.
     */
    public void requestUpdates(LocationCallback locationListener) {
        this.locationListener = locationListener;
        googleApiClient.connect();
    }

    /**
     * Removes the updates while connected. Disconnecting also cancels a pending connection, so
     * calling it before onConnected keeps onConnected from starting updates.
     */
    public void stopUpdates() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    googleApiClient, locationListener);
        }
        googleApiClient.disconnect();
    }

    /**
     * Runs after the context is injected, which the client builder needs; the client is registered
     * for connection callbacks so onConnected reaches this object.
     */
    @AfterInject
    void afterInject() {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // Returns early only when both fine and coarse are denied, so either grant is enough. On
        // that early return the client stays connected and no updates arrive.
        if (ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Location permission denied", Toast.LENGTH_SHORT).show();
            return;
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(FASTEST_UPDATE_INTERVAL_IN_SECONDS));
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(FAST_UPDATE_INTERVAL_IN_SECONDS));

        // A null looper makes the fused provider deliver callbacks on the calling thread's looper,
        // here the thread running onConnected.
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest,
                locationListener, null);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
}
