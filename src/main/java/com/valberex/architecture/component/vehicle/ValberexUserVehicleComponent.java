/*
 * Keeps vehicle-related shared state in step with the user's vehicle. When the user vehicle,
 * vehicle config or has-observers model changes, the chip-id binder gives the bluetooth connection
 * handler the current vehicle's chip id, or null. When the user vehicle changes, the cloud-data
 * binder copies its nested data into the cloud data model or clears it. After injection it also
 * gets the analytics instance and adds a filter on the voltage metric: after a zero reading it
 * checks again three seconds later and logs an analytics event if the voltage still reads zero.
 */
package com.valberex.architecture.component.vehicle;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.component.vehicle.model.VehicleCloudDataModel;
import com.valberex.architecture.component.vehicle.model.VehicleDataModelHasObserversModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserVehicleComponent extends BaseComponent {
    @RootContext
    Context context;
    @Bean
    UserVehicleModel userVehicleModel;
    @Bean
    VehicleConfigModel vehicleConfigModel;
    @Bean
    VehicleDataModelHasObserversModel vehicleDataModelHasObserversModel;
    @Bean
    VehicleCloudDataModel vehicleCloudDataModel;

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    @Bean
    VehicleDataModelHandler vehicleDataModelHandler;

    /**
     * Null until afterInject assigns it; the voltage filter that uses it is only added after that
     * assignment.
     */
    FirebaseAnalytics firebase;

    /**
     * A single Timer, so every scheduled voltage check runs on its one background thread rather
     * than on the thread that delivered the reading.
     */
    private final Timer voltageCheckTimer = new Timer();

    private final ObservableListener cloudDataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Both the model data and its nested data must be present; otherwise the cloud model
            // is cleared, so it does not keep cloud data from a user vehicle that is gone.
            if(userVehicleModel.isDataAvailable() && userVehicleModel.getData().getData() != null) {
                vehicleCloudDataModel.setData(userVehicleModel.getData().getData());
            } else {
                vehicleCloudDataModel.clear();
            }
        }
    };

    @Override
    protected void afterInject() {
        super.afterInject();
        // Done here rather than in a field initializer because context is only assigned just
        // before afterInject is called.
        firebase = FirebaseAnalytics.getInstance(context);

        // Log a startup failure if the voltage still reads zero three seconds after a zero reading
        vehicleDataModelHandler.get(Metric.voltage).addModelFilter(d -> {
            // The null check must come first, because d == 0 unboxes d.
            if (d != null && d == 0) {
                // Each zero reading schedules its own task on the shared timer, so repeated zero
                // readings each schedule a separate three-second check.
                voltageCheckTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Re-reads the current voltage instead of using d, so a nonzero reading
                        // that arrives within the three seconds suppresses the event.
                        Double voltage = vehicleDataModelHandler.get(Metric.voltage).getData();
                        if (voltage != null && voltage == 0) {
                            firebase.logEvent("startup_I2C_failure", null);
                        }
                    }
                }, 3000);
            }
            // Returns the reading unchanged in every case, so the filter only watches values and
            // never alters them.
            return d;
        });
    }

    /**
     * Make the chip id available to the bluetooth service handler.
     *
     * This should only happen when a user vehicle is available.
     */
    private final ObservableListener bluetoothConnectionRequestVehicleChipIdBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Set the chip id if we have user vehicle model data and the UI needs bluetooth
            if(userVehicleModel.isDataAvailable() && vehicleDataModelHasObserversModel.getData()) {
                bluetoothConnectionServiceHandler.setVehicleChipId(userVehicleModel.getData().getChipId());
            }

            // Otherwise clear the chip id
            else {
                bluetoothConnectionServiceHandler.setVehicleChipId(null);
            }
        }
    };

    @Override
    protected void bindModels() {
        // The chip-id binder is passed three models, so a change in any one of them re-runs it;
        // the cloud binder is passed only userVehicleModel.
        bind(new Observable[]{vehicleConfigModel, userVehicleModel, vehicleDataModelHasObserversModel}, bluetoothConnectionRequestVehicleChipIdBinder);
        bind(userVehicleModel, cloudDataBinder);
    }
}
