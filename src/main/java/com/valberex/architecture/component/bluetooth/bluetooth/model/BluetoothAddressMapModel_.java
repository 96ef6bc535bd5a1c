/*
 * Lazily creates the single BluetoothAddressMapModel instance bound to the application context. It
 * sets the context and runs afterInject, so the stored map is loaded before the first caller
 * receives it. The view notifier is cleared during construction and restored afterwards.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothAddressMapModel_ extends BluetoothAddressMapModel {

    private Context context_;

    private static BluetoothAddressMapModel_ instance_;

    private BluetoothAddressMapModel_(Context context) {
        context_ = context;
    }

    public static BluetoothAddressMapModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BluetoothAddressMapModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterInject();
    }

}
