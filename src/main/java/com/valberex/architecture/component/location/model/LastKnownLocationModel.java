/*
 * Keeps the last known position as a LatLng that survives restarts. Each SilentLocationModel
 * change is written to the default shared preferences and republished, and on startup the stored
 * pair is loaded back. Coordinates are stored as floats, so a restored value can differ slightly
 * from the live one.
 */
package com.valberex.architecture.component.location.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class LastKnownLocationModel extends SmartModel<LatLng> {

    private static final String STORAGE_KEY_LAT =
            "com.valberex.architecture.component.location.model.LastKnownLocationModel.STORAGE_KEY_LAT";
    private static final String STORAGE_KEY_LNG =
            "com.valberex.architecture.component.location.model.LastKnownLocationModel.STORAGE_KEY_LNG";

    @Bean
    SilentLocationModel silentLocationModel;

    @RootContext
    Context context;

    private SharedPreferences sharedPreferences;

    @Override
    protected void afterInject() {
        super.afterInject();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0. Floats keep about seven significant digits, so a latitude of
        // 51.1234567 comes back within about 0.000002 degrees.
        double lat = sharedPreferences.getFloat(STORAGE_KEY_LAT, 0);
        double lng = sharedPreferences.getFloat(STORAGE_KEY_LNG, 0);
        // Zero in either coordinate is treated as nothing stored. A position exactly on the
        // equator or prime meridian is therefore not restored, and setData is skipped.
        if (lat != 0 && lng != 0) {
            setData(new LatLng(lat, lng));
        }
    }

    @Override
    protected LatLng getInitialData() {
        return null;
    }

    @Override
    protected void createBindings() {
        silentLocationModel.addListener(this);
    }

    @Override
    public void onDataChanged() {
        if (silentLocationModel.isDataAvailable()) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, before the same coordinates are published through setData.
            sharedPreferences.edit()
                    .putFloat(STORAGE_KEY_LAT, (float) silentLocationModel.getData().getLatitude())
                    .putFloat(STORAGE_KEY_LNG, (float) silentLocationModel.getData().getLongitude())
                    .apply();

            setData(new LatLng(silentLocationModel.getData().getLatitude(),
                    silentLocationModel.getData().getLongitude()));
        }
    }

    @Override
    protected LatLng clone(LatLng latLng) {
        // Returns a separate LatLng with the same coordinates; null stays null.
        if (latLng == null) return null;
        return new LatLng(latLng.latitude, latLng.longitude);
    }
}
