/*
 * Supplies the one shared instance of the model. getInstance_ builds it on first call from the
 * application context, assigns the authentication-state model and then runs afterInject. While
 * building, it replaces the current view-change notifier with null and restores it afterwards, so
 * construction does not register with whatever notifier was active.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NRFBlFirmwareVersionNumberModel_
    extends NRFBlFirmwareVersionNumberModel
{

    private Context context_;

    private NRFBlFirmwareVersionNumberModel_(Context context) {
        context_ = context;
    }

    public static NRFBlFirmwareVersionNumberModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context means the long-lived instance does not keep a
            // shorter-lived context such as an activity alive.
            instance_ = new NRFBlFirmwareVersionNumberModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The dependency is assigned before afterInject so that code run in that hook can use it.
     */
    private void init_() {
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        afterInject();
    }

    private static NRFBlFirmwareVersionNumberModel_ instance_;

}
