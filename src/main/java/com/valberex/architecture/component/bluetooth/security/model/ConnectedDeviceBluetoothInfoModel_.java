/*
 * Lazily built singleton for the connected-device info model: on the first getInstance_ call it
 * injects the authentication-state singleton and then calls afterInject, and later calls return
 * the stored instance.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectedDeviceBluetoothInfoModel_ extends ConnectedDeviceBluetoothInfoModel {

    private static ConnectedDeviceBluetoothInfoModel_ instance_;

    private Context context_;

    private ConnectedDeviceBluetoothInfoModel_(Context context) {
        context_ = context;
    }

    public static ConnectedDeviceBluetoothInfoModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached during construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConnectedDeviceBluetoothInfoModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // The dependency is assigned before afterInject, so afterInject runs with the field
        // already set; it is the same authentication singleton used by the other models.
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        afterInject();
    }
}
