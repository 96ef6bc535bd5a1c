/*
 * Builds the single DeviceScanResultModel on its first request. It then looks up the Bluetooth
 * system service, wires in the radio and scan state models, and runs afterInject.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceScanResultModel_
        extends DeviceScanResultModel {
    private Context context_;

    /**
     * Static, so every caller, whatever its context, shares one scan and one list of found
     * vehicles.
     */
    private static DeviceScanResultModel_ instance_;

    private DeviceScanResultModel_(Context context) {
        context_ = context;
    }

    public static DeviceScanResultModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Built once from the application context. Later calls ignore their argument.
            instance_ = new DeviceScanResultModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Looked up once from the application context; the scan code reads it each time it starts
        // or stops a scan.
        bluetoothManager = (BluetoothManager) context_.getSystemService(Context.BLUETOOTH_SERVICE);
        // Both state models are assigned before afterInject. createBindings binds to the radio
        // model, and the scan code writes to the scan model.
        bluetoothRadioStateModel = BluetoothRadioStateModel_.getInstance_(context_);
        bluetoothScanStateModel = BluetoothScanStateModel_.getInstance_(context_);
        afterInject();
    }
}
