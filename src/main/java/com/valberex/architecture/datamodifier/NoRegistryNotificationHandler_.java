/*
 * Builds NoRegistryNotificationHandler instances tied to an Android Context. Each getInstance_
 * call creates a new object, fills every dependency field from the matching collaborator factory
 * using that context, then runs afterInject.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

public final class NoRegistryNotificationHandler_
    extends NoRegistryNotificationHandler {
    private Context context_;

    /**
     * Superclass field initializers, including both filters, finish before this body, so they
     * already exist when init_ calls afterInject.
     */
    private NoRegistryNotificationHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static NoRegistryNotificationHandler_ getInstance_(Context context) {
        return new NoRegistryNotificationHandler_(context);
    }

    private void init_() {
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        vehicleBluetoothRegistryCharacteristicsModel = VehicleBluetoothRegistryCharacteristicsModel_.getInstance_(context_);
        registryIdValueModel = RegistryIdValueModel_.getInstance_(context_);
        lightFeedbackShifter = LightFeedbackShifter_.getInstance_(context_);
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
        afterInject();
    }

    /**
     * Replaces the context and repeats init_, which reassigns every dependency and runs
     * afterInject again, adding another authentication listener.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
