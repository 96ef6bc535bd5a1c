/*
 * Builds and hands out the one shared vehicle component. The first call to getInstance_ creates it
 * with the application context, fills every dependency from the matching shared instances, then
 * calls afterInject, so the analytics setup and voltage filter run once. Later calls return the
 * same object and ignore their context argument.
 */
package com.valberex.architecture.component.vehicle;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.architecture.component.vehicle.model.VehicleCloudDataModel_;
import com.valberex.architecture.component.vehicle.model.VehicleDataModelHasObserversModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserVehicleComponent_
    extends ValberexUserVehicleComponent
{

    private static ValberexUserVehicleComponent_ instance_;
    private Context context_;

    private ValberexUserVehicleComponent_(Context context) {
        context_ = context;
    }

    public static ValberexUserVehicleComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set to null while the instance is built and restored
            // afterwards, so building it registers nothing with a notifier belonging to some
            // screen under construction.
            OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, not the caller's, so the long-lived instance does not
            // hold on to an activity.
            instance_ = new ValberexUserVehicleComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        }
        return instance_;
    }

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        userVehicleModel = UserVehicleModel_.getInstance_(context_);
        vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
        vehicleCloudDataModel = VehicleCloudDataModel_.getInstance_(context_);
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
        vehicleDataModelHasObserversModel = VehicleDataModelHasObserversModel_.getInstance_(context_);
        context = context_;
        context = context_;
        // Must run last, after every field is set, because afterInject reads context and
        // vehicleDataModelHandler.
        afterInject();
    }

}
