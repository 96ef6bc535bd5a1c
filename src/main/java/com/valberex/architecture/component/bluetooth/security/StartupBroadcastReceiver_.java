/*
 * AndroidAnnotations subclass of the startup receiver that fills the security component field on
 * every broadcast.
 */
package com.valberex.architecture.component.bluetooth.security;

import android.content.Context;
import android.content.Intent;

public final class StartupBroadcastReceiver_ extends StartupBroadcastReceiver {
    private void init_(Context context) {
        valberexBluetoothSecurityComponent = ValberexBluetoothSecurityComponent_.getInstance_(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs first so the field is already set when the base onReceive executes.
        init_(context);
        super.onReceive(context, intent);
    }
}
