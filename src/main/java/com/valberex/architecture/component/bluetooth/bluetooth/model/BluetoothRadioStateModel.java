/*
 * Tracks as a singleton Boolean whether the Bluetooth adapter is on. afterInject seeds the value
 * from the adapter's current state, using false when the device has no adapter. It then registers
 * a receiver for ACTION_STATE_CHANGED that keeps the value current. Bindings and change handling
 * are left empty, and clone returns the same immutable Boolean.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothRadioStateModel
        extends SmartModel<Boolean> {

    @SystemService
    BluetoothManager bluetoothManager;

    @RootContext
    Context context;

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        // Only STATE_ON counts as on, so the turning-on and turning-off states map to false.
        setData(bluetoothManager.getAdapter() != null &&
                bluetoothManager.getAdapter().getState() == BluetoothAdapter.STATE_ON);

        registerBluetoothRadioStateBroadcastReceiver();
    }

    private void registerBluetoothRadioStateBroadcastReceiver() {
        // Registered on the application context set by BluetoothRadioStateModel_, so the receiver
        // is not tied to any activity.
        context.registerReceiver(
                // Broadcast receiver
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A missing extra reads as 0, which is not STATE_ON, so the model becomes
                        // false.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                        setData(state == BluetoothAdapter.STATE_ON);
                    }
                },

                // Intent filter
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }

    @Override
    protected void createBindings() {

    }

    @Override
    public void onDataChanged() {

    }
}
