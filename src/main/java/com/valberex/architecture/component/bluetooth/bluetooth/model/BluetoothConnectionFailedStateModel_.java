/*
 * Lazily builds the single BluetoothConnectionFailedStateModel instance with the application
 * context. It clears the view notifier during construction and restores it afterwards. init_ is
 * empty, so no afterInject call happens here and no fields are injected.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothConnectionFailedStateModel_
        extends BluetoothConnectionFailedStateModel {
    private Context context_;

    private static BluetoothConnectionFailedStateModel_ instance_;

    private BluetoothConnectionFailedStateModel_(Context context) {
        context_ = context;
    }

    public static BluetoothConnectionFailedStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BluetoothConnectionFailedStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
