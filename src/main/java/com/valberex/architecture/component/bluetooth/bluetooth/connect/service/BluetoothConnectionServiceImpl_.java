/*
 * Completes the connection service by filling the fields its base class marks for injection: the
 * system Bluetooth manager and the shared model instances. It also registers a receiver for
 * bond-state broadcasts. onCreate wires everything before the base setup and then registers the
 * receiver, which unpacks the broadcast extras and passes them to actionBondStateChanged.
 * onDestroy unregisters the receiver before the base teardown closes the GATT connection. Clients
 * build intents to start or bind this subclass through IntentBuilder_.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothAddressMapModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.DeviceScanResultModel_;
import com.valberex.architecture.component.bluetooth.security.model.ConnectedDeviceBluetoothInfoModel_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class BluetoothConnectionServiceImpl_
    extends BluetoothConnectionServiceImpl
{

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver actionBondStateChangedReceiver_ = new BroadcastReceiver() {


        // Same keys as the framework's BluetoothDevice bond-state and device extras.
        public final static String ANDROID_BLUETOOTH_DEVICE_EXTRA_BONDSTATE_EXTRA = "android.bluetooth.device.extra.BOND_STATE";
        public final static String ANDROID_BLUETOOTH_DEVICE_EXTRA_DEVICE_EXTRA = "android.bluetooth.device.extra.DEVICE";
        public final static String ANDROID_BLUETOOTH_DEVICE_EXTRA_PREVIOUSBONDSTATE_EXTRA = "android.bluetooth.device.extra.PREVIOUS_BOND_STATE";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras becomes an empty Bundle, so the bond states read as 0 and
            // the device as null.
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            int bondState = extras_.getInt(ANDROID_BLUETOOTH_DEVICE_EXTRA_BONDSTATE_EXTRA);
            BluetoothDevice device = ((BluetoothDevice) extras_.getParcelable(ANDROID_BLUETOOTH_DEVICE_EXTRA_DEVICE_EXTRA));
            int previousBondState = extras_.getInt(ANDROID_BLUETOOTH_DEVICE_EXTRA_PREVIOUSBONDSTATE_EXTRA);
            BluetoothConnectionServiceImpl_.this.actionBondStateChanged(bondState, device, previousBondState);
        }

    };

    /**
     * Intents target this subclass, which is the class that performs the wiring.
     */
    public static BluetoothConnectionServiceImpl_.IntentBuilder_ intent(Context context) {
        return new BluetoothConnectionServiceImpl_.IntentBuilder_(context);
    }

    private void init_() {
        bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
        deviceScanResultModel = DeviceScanResultModel_.getInstance_(this);
        bluetoothConnectionStateModel = BluetoothConnectionStateModel_.getInstance_(this);
        connectedDeviceBluetoothInfoModel = ConnectedDeviceBluetoothInfoModel_.getInstance_(this);
        bluetoothAddressMapModel = BluetoothAddressMapModel_.getInstance_(this);
        intentFilter1_.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the injected fields are set before any base-class code
        // uses them.
        init_();
        super.onCreate();
        registerReceiver(actionBondStateChangedReceiver_, intentFilter1_);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no bond broadcast reaches the base class while it tears down the
        // GATT connection.
        unregisterReceiver(actionBondStateChangedReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<BluetoothConnectionServiceImpl_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BluetoothConnectionServiceImpl_.class);
        }

    }

}
