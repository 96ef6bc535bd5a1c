/*
 * Supplies the single WearDataBean. The first getInstance_ call builds it on the application
 * context, assigns the four dependency singletons, and then runs afterInject to bind the metric
 * observers. Later calls return the same instance.
 */
package com.valberex.architecture.wear;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WearDataBean_ extends WearDataBean {
    private Context context_;

    private WearDataBean_(Context context) {
        context_ = context;
    }

    public static WearDataBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global view notifier is cleared while the bean is built and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context keeps the singleton from holding on to the caller's
            // activity or service.
            instance_ = new WearDataBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static WearDataBean_ instance_;

    private void init_() {
        vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        userVehicleDataParserComponent = ValberexUserVehicleDataParserComponent_.getInstance_(context_);
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
        // This must come last because bindListeners reads the dependencies assigned above.
        afterInject();
    }
}
