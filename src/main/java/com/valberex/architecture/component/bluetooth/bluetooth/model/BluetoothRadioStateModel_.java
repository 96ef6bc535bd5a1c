/*
 * Creates the single BluetoothRadioStateModel instance on first request, using the application
 * context. init_ fetches the BluetoothManager and sets the context before calling afterInject.
 * That order matters because afterInject reads the adapter state and registers its receiver on
 * that context.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothRadioStateModel_
        extends BluetoothRadioStateModel {
    private Context context_;

    private static BluetoothRadioStateModel_ instance_;

    private BluetoothRadioStateModel_(Context context) {
        context_ = context;
    }

    public static BluetoothRadioStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BluetoothRadioStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        bluetoothManager = (BluetoothManager) context_.getSystemService(Context.BLUETOOTH_SERVICE);
        context = context_;
        afterInject();
    }
}
