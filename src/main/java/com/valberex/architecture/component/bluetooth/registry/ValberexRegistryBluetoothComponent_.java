/*
 * Builds the single instance of ValberexRegistryBluetoothComponent and wires its dependencies by
 * hand. getInstance_ creates it on first use from the application context and returns the same
 * object afterwards. init_ fills every injected field from the other components' getInstance_
 * methods and then calls afterInject.
 */
package com.valberex.architecture.component.bluetooth.registry;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel_;
import com.valberex.architecture.component.bluetooth.registry.model.WritableRegistryIdModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexRegistryBluetoothComponent_
    extends ValberexRegistryBluetoothComponent
{

    /**
     * Stays null until the first getInstance_ call and is then kept for the life of the process.
     */
    private static ValberexRegistryBluetoothComponent_ instance_;
    private Context context_;

    private ValberexRegistryBluetoothComponent_(Context context) {
        context_ = context;
    }

    /**
     * Holding the application context instead of the caller's context keeps the singleton from
     * holding an activity or service context.
     */
    public static ValberexRegistryBluetoothComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The shared notifier is set to null during construction and restored afterwards, so
            // it is left as the caller had it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ValberexRegistryBluetoothComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            return instance_;
        }
        return instance_;
    }

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        vehicleBluetoothRegistryCharacteristicsModel = VehicleBluetoothRegistryCharacteristicsModel_.getInstance_(context_);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        writableRegistryIdModel = WritableRegistryIdModel_.getInstance_(context_);
        registryIdValueModel = RegistryIdValueModel_.getInstance_(context_);
        context = context_;
        // afterInject runs only after every field above is assigned, so it can use any of them.
        afterInject();
    }

}
