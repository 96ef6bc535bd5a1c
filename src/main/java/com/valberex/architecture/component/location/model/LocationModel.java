/*
 * Publishes the most recent device Location while the model is active. onActive asks the shared
 * LocationClient for updates through the callback field, and onInactive stops them. Each result's
 * last location becomes the data, which starts as null.
 */
package com.valberex.architecture.component.location.model;

import android.location.Location;

import com.valberex.architecture.component.location.LocationClient;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class LocationModel extends SmartModel<Location> {

    @Bean
    LocationClient locationClient;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Empty results are dropped, so getLastLocation is called only when a location exists.
            if (locationResult.getLocations().size() == 0) return;

            setData(locationResult.getLastLocation());
        }
    };

    @Override
    protected Location getInitialData() {
        return null;
    }

    @Override
    protected void createBindings() {
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    protected void onActive() {
        super.onActive();
        locationClient.requestUpdates(locationCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        locationClient.stopUpdates();
    }

    @Override
    protected Location clone(Location location) {
        // No copy is made; the held Location object itself is returned.
        return location;
    }
}
