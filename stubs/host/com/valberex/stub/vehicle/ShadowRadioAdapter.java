// Stand-in for the phone's Bluetooth stack under BluetoothAdapter: switching the radio on tells the apps.
package com.valberex.stub.vehicle;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * {@link BluetoothAdapter#enable()} switches the radio on as Robolectric's adapter does, and then,
 * as the system does, broadcasts the state change, shortly after on the main looper.
 */
@Implements(BluetoothAdapter.class)
public class ShadowRadioAdapter extends ShadowBluetoothAdapter {

    private static final long SWITCH_ON_TIME = 300;

    @Implementation
    @Override
    protected boolean enable() {
        int previous = getState();
        super.enable();
        if (previous != BluetoothAdapter.STATE_ON) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                            .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)
                            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)), SWITCH_ON_TIME);
        }
        return true;
    }
}
