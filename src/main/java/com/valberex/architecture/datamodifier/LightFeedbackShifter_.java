/*
 * Supplies the single shared LightFeedbackShifter. On the first getInstance_ call it is built from
 * the application context and given the Bluetooth handler, the registry model and the
 * authentication model from their shared instances. afterInject then installs the authentication
 * listener and the 00C3 filter.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LightFeedbackShifter_
    extends LightFeedbackShifter {

    private Context context_;

    private LightFeedbackShifter_(Context context) {
        context_ = context;
    }

    public static LightFeedbackShifter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is removed for the duration of construction and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LightFeedbackShifter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static LightFeedbackShifter_ instance_;

    private void init_() {
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        registryIdValueModel = RegistryIdValueModel_.getInstance_(context_);
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        // Called only after all three fields are set, since afterInject uses each of them.
        afterInject();
    }

}
