/*
 * Broadcast receiver processed by AndroidAnnotations that gets the Bluetooth security component
 * injected as a bean field; its onReceive body does no work with the intent.
 */
package com.valberex.architecture.component.bluetooth.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;

@EReceiver
public class StartupBroadcastReceiver extends BroadcastReceiver {

    @Bean
    ValberexBluetoothSecurityComponent valberexBluetoothSecurityComponent;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
