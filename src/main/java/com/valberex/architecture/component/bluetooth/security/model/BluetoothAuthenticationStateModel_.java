/*
 * Lazily created singleton for the authentication-state model: the first getInstance_ call builds
 * it and runs init_, and every later call returns that instance.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothAuthenticationStateModel_ extends BluetoothAuthenticationStateModel {

    private static BluetoothAuthenticationStateModel_ instance_;

    private Context context_;

    private BluetoothAuthenticationStateModel_(Context context) {
        context_ = context;
    }

    public static BluetoothAuthenticationStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is swapped out while the bean is built and then
            // restored.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored so the singleton holds no Activity.
            instance_ = new BluetoothAuthenticationStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }
}
