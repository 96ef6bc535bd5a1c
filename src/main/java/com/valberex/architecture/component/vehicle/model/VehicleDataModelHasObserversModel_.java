/*
 * Supplies the single shared VehicleDataModelHasObserversModel, built on the first getInstance_
 * call with the application context. init_ fills the handler field before afterInject runs.
 */
package com.valberex.architecture.component.vehicle.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDataModelHasObserversModel_
    extends VehicleDataModelHasObserversModel
{

    private static VehicleDataModelHasObserversModel_ instance_;
    private Context context_;

    private VehicleDataModelHasObserversModel_(Context context) {
        context_ = context;
    }

    public static VehicleDataModelHasObserversModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // A null notifier during construction stops any registration from reaching a view
            // notifier that is active on the caller's thread.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new VehicleDataModelHasObserversModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The handler must be assigned first, because afterInject iterates its models right away
        // and would otherwise hit a null field.
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
        afterInject();
    }

}
