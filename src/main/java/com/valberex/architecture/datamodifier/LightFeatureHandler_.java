/*
 * Supplies the single shared LightFeatureHandler. It is created on the first getInstance_ call
 * from the application context, and both vehicle models are taken from their shared instances
 * before afterInject registers the binder.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LightFeatureHandler_
    extends LightFeatureHandler {

    private Context context_;

    private LightFeatureHandler_(Context context) {
        context_ = context;
    }

    public static LightFeatureHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // Any current view-change notifier is cleared during construction and put back once
            // init_ finishes.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LightFeatureHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static LightFeatureHandler_ instance_;

    private void init_() {
        vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(context_);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
        afterInject();
    }

}
