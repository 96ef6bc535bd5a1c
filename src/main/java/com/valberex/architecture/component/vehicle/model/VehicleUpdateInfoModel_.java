/*
 * Supplies the single shared VehicleUpdateInfoModel, created on the first getInstance_ call with
 * the application context. init_ fetches each of the ten dependencies from its own getInstance_
 * with that context, then runs afterInject.
 */
package com.valberex.architecture.component.vehicle.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.dataparser.model.NRFBlFirmwareVersionNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.ConnectedDeviceBluetoothInfoModel_;
import com.valberex.architecture.component.bluetooth.security.model.ModuleTypeNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.NRFFirmwareVersionNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleUpdateInfoModel_
    extends VehicleUpdateInfoModel
{

    private static VehicleUpdateInfoModel_ instance_;
    private Context context_;

    private VehicleUpdateInfoModel_(Context context) {
        context_ = context;
    }

    public static VehicleUpdateInfoModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared during construction, including the nested
            // getInstance_ calls, so none of them register with a notifier on the caller's thread.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new VehicleUpdateInfoModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Every field is assigned before afterInject, so anything run from afterInject finds the
        // bound input models and the request helpers already set.
        stmFirmwareVersionNumberModel = STMFirmwareVersionNumberModel_.getInstance_(context_);
        nrfFirmwareVersionNumberModel = NRFFirmwareVersionNumberModel_.getInstance_(context_);
        nrfBlFirmwareVersionNumberModel = NRFBlFirmwareVersionNumberModel_.getInstance_(context_);
        moduleTypeNumberModel = ModuleTypeNumberModel_.getInstance_(context_);
        userVehicleModel = UserVehicleModel_.getInstance_(context_);
        networkStateModel = NetworkStateModel_.getInstance_(context_);
        connectedDeviceBluetoothInfoModel = ConnectedDeviceBluetoothInfoModel_.getInstance_(context_);
        // The progress model, the Volley handler and the header helper are injected here too,
        // because requestUpdateInfo uses them when it posts a check.
        vehicleUpdateInfoCheckProgressModel = VehicleUpdateInfoCheckProgressModel_.getInstance_(context_);
        volleyHandler = VolleyHandler_.getInstance_(context_);
        headerHelper = HeaderHelper_.getInstance_(context_);
        afterInject();
    }

}
