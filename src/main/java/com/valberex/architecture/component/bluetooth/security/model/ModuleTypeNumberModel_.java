/*
 * Lazily built singleton for the module-type model: the first getInstance_ call injects the
 * authentication-state singleton and then calls afterInject, and later calls return the stored
 * instance.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleTypeNumberModel_ extends ModuleTypeNumberModel {

    private static ModuleTypeNumberModel_ instance_;

    private Context context_;

    private ModuleTypeNumberModel_(Context context) {
        context_ = context;
    }

    public static ModuleTypeNumberModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // View-change notifications are detached while the bean is built and then restored.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ModuleTypeNumberModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // The field is set before afterInject so the bindings can reach the authentication model.
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        afterInject();
    }
}
