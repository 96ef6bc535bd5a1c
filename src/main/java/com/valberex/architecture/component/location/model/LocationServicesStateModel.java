/*
 * Tracks whether device location is switched on as a Boolean, starting at false. After injection
 * it registers a receiver for provider changes and reads the current setting. It rereads the
 * setting on every broadcast, so each toggle of location services updates the data.
 */
package com.valberex.architecture.component.location.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class LocationServicesStateModel extends SmartModel<Boolean> {

    @RootContext
    Context context;

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Registering before the first read means a change right after the read still arrives as a
        // broadcast.
        registerLocationProvidersStateBroadcastReceiver();
        setData(isLocationEnabled(context));
    }

    private void registerLocationProvidersStateBroadcastReceiver() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setData(isLocationEnabled(context));
            }
        }, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    // Returns true if any location service is enabled
    private static boolean isLocationEnabled(Context context) {
        // Defaults to off, so on KitKat and later a missing setting reports false.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // On KitKat and later the mode decides: any value but off, whatever its accuracy
                // level, counts as enabled.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Before KitKat, the allowed-providers setting lists provider names; an empty or null
            // string means none are enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected Boolean clone(Boolean aBoolean) {
        // Boolean is immutable, so returning the same object is enough.
        return aBoolean;
    }

    @Override
    protected void createBindings() {
    }

    @Override
    public void onDataChanged() {
    }
}
