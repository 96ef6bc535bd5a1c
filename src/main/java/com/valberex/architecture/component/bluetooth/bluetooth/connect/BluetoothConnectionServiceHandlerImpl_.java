/*
 * Creates and holds one process-wide instance of the handler. The first getInstance_ call builds
 * it with the application context and sets the three state-model singletons and the context. It
 * then calls afterInject, so the listeners register only after those fields exist. The
 * OnViewChangedNotifier is set to null during construction and then restored. Later calls return
 * the same instance whatever context they pass.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothConnectionServiceHandlerImpl_ extends BluetoothConnectionServiceHandlerImpl {

    private static BluetoothConnectionServiceHandlerImpl_ instance_;
    private Context context_;

    private BluetoothConnectionServiceHandlerImpl_(Context context) {
        context_ = context;
    }

    public static BluetoothConnectionServiceHandlerImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the singleton does not hold on to the
            // caller's context.
            instance_ = new BluetoothConnectionServiceHandlerImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        bluetoothRadioStateModel = BluetoothRadioStateModel_.getInstance_(context_);
        bluetoothConnectionFailedStateModel = BluetoothConnectionFailedStateModel_.getInstance_(context_);
        bluetoothConnectionStateModel = BluetoothConnectionStateModel_.getInstance_(context_);
        // The context must be set before afterInject, because startService later uses it to bind.
        context = context_;
        afterInject();
    }

}
