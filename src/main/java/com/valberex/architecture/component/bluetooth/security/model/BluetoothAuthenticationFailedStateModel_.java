/*
 * Lazily created singleton holder for the authentication-failed model: the first getInstance_ call
 * builds it and runs its empty init_, and later calls return the stored instance.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothAuthenticationFailedStateModel_ extends BluetoothAuthenticationFailedStateModel {

    private static BluetoothAuthenticationFailedStateModel_ instance_;

    private Context context_;

    private BluetoothAuthenticationFailedStateModel_(Context context) {
        context_ = context;
    }

    public static BluetoothAuthenticationFailedStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached during construction and restored
            // afterwards, so building the bean is not tied to a view.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept so the singleton holds no Activity.
            instance_ = new BluetoothAuthenticationFailedStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }
}
