/*
 * Lazily built singleton for the STM firmware version model: the first getInstance_ call stores
 * the application context, injects the authentication-state singleton and calls afterInject, and
 * later calls return the stored instance.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class STMFirmwareVersionNumberModel_ extends STMFirmwareVersionNumberModel {

    private static STMFirmwareVersionNumberModel_ instance_;

    private Context context_;

    private STMFirmwareVersionNumberModel_(Context context) {
        context_ = context;
    }

    public static STMFirmwareVersionNumberModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside during construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new STMFirmwareVersionNumberModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // The assignment comes before afterInject so the binding to the authentication model sees
        // a set field.
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        afterInject();
    }
}
