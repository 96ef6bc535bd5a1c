/*
 * Supplies the one shared instance of the characteristics model, which is created lazily on the
 * first getInstance_ call and returned unchanged on every later call.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleBluetoothRegistryCharacteristicsModel_
        extends VehicleBluetoothRegistryCharacteristicsModel
{

    private Context context_;

    private static VehicleBluetoothRegistryCharacteristicsModel_ instance_;

    private VehicleBluetoothRegistryCharacteristicsModel_(Context context) {
        context_ = context;
    }

    public static VehicleBluetoothRegistryCharacteristicsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Any current view-change notifier is put aside while the instance is constructed and
            // initialised, and it is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the singleton holds the app-wide context
            // and not the caller's.
            instance_ = new VehicleBluetoothRegistryCharacteristicsModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
