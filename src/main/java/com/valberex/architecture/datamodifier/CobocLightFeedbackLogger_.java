/*
 * Supplies the single shared CobocLightFeedbackLogger. On the first getInstance_ call it is built
 * from the application context and wired with the Bluetooth handler, both vehicle models, the
 * authentication model and the context, each taken from its own shared instance; afterInject then
 * runs so the listeners see every field set.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobocLightFeedbackLogger_
    extends CobocLightFeedbackLogger {

    private Context context_;

    private CobocLightFeedbackLogger_(Context context) {
        context_ = context;
    }

    public static CobocLightFeedbackLogger_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the instance is built and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CobocLightFeedbackLogger_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static CobocLightFeedbackLogger_ instance_;

    private void init_() {
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(context_);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        context = context_;
        // Must come last, because afterInject uses every field assigned above.
        afterInject();
    }

}
