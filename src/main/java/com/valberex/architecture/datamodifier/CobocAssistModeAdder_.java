/*
 * Builds a CobocAssistModeAdder for a context, assigning both models from their factories before
 * afterInject registers it as a listener on each.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;

public final class CobocAssistModeAdder_
    extends CobocAssistModeAdder
{

    private Context context_;

    private CobocAssistModeAdder_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a fresh object on every call.
     */
    public static CobocAssistModeAdder_ getInstance_(Context context) {
        return new CobocAssistModeAdder_(context);
    }

    private void init_() {
        vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(context_);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
        afterInject();
    }

    /**
     * Calls afterInject again, so this object is registered on the models once more.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
