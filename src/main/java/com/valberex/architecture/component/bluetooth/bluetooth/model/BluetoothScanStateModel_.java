/*
 * Lazily creates the single BluetoothScanStateModel instance with the application context. init_
 * calls afterInject directly, since this model has no injected fields to set first. The view
 * notifier is cleared during construction and restored afterwards.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothScanStateModel_
        extends BluetoothScanStateModel {
    private Context context_;

    private static BluetoothScanStateModel_ instance_;

    private BluetoothScanStateModel_(Context context) {
        context_ = context;
    }

    public static BluetoothScanStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BluetoothScanStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        afterInject();
    }
}
