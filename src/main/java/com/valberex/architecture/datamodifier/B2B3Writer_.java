/*
 * Creates B2B3Writer objects for a context, assigning the connection handler and three models from
 * their own factories and then running afterInject so the listeners and filter get registered.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

public final class B2B3Writer_
    extends B2B3Writer
{

    private Context context_;

    private B2B3Writer_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new object; nothing is cached.
     */
    public static B2B3Writer_ getInstance_(Context context) {
        return new B2B3Writer_(context);
    }

    private void init_() {
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        registryIdValueModel = RegistryIdValueModel_.getInstance_(context_);
        writableBluetoothCharacteristicModel = WritableBluetoothCharacteristicModel_.getInstance_(context_);
        // Runs last so every field it touches is already assigned.
        afterInject();
    }

    /**
     * Reassigns the fields for the new context and calls afterInject again, which adds another
     * auth listener and filter to the models it obtains.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
