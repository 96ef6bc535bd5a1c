/*
 * Requests firmware-update information for the connected device from the server and holds the
 * response. createBindings names seven input models: device address and name, module type, three
 * firmware versions, user vehicle and network state. When all seven have data, no result is stored
 * and no request is pending, onDataChanged posts a VehicleUpdateInfo built from them to the user
 * vehicle's sw_update_check link. VehicleUpdateInfoCheckProgressModel is true while the request
 * runs. When any input loses its data, the stored result is cleared.
 */
package com.valberex.architecture.component.vehicle.model;

import com.valberex.architecture.component.bluetooth.dataparser.model.NRFBlFirmwareVersionNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.ConnectedDeviceBluetoothInfoModel;
import com.valberex.architecture.component.bluetooth.security.model.ModuleTypeNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.NRFFirmwareVersionNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleUpdateInfoModel extends SmartModel<VehicleUpdateInfo> {

    @Bean
    STMFirmwareVersionNumberModel stmFirmwareVersionNumberModel;

    @Bean
    NRFFirmwareVersionNumberModel nrfFirmwareVersionNumberModel;

    @Bean
    NRFBlFirmwareVersionNumberModel nrfBlFirmwareVersionNumberModel;

    @Bean
    ModuleTypeNumberModel moduleTypeNumberModel;

    @Bean
    UserVehicleModel userVehicleModel;

    @Bean
    NetworkStateModel networkStateModel;

    @Bean
    ConnectedDeviceBluetoothInfoModel connectedDeviceBluetoothInfoModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    @Bean
    VehicleUpdateInfoCheckProgressModel vehicleUpdateInfoCheckProgressModel;

    /**
     * True from the moment a request is posted until its success or error callback runs, or until
     * an input drops out; it prevents duplicate requests while one is in flight.
     */
    private boolean updateRequestPending;

    @Override
    protected void createBindings() {
        // These are the same seven models that onDataChanged requires to have data; the progress
        // model, the Volley handler and the header helper are used but not listed.
        bind(this,
            stmFirmwareVersionNumberModel,
            nrfBlFirmwareVersionNumberModel,
            nrfFirmwareVersionNumberModel,
            moduleTypeNumberModel,
            userVehicleModel,
            networkStateModel,
            connectedDeviceBluetoothInfoModel);
    }

    @Override
    public void onDataChanged() {
        if (stmFirmwareVersionNumberModel.isDataAvailable()
            && nrfBlFirmwareVersionNumberModel.isDataAvailable()
            && nrfFirmwareVersionNumberModel.isDataAvailable()
            && moduleTypeNumberModel.isDataAvailable()
            && userVehicleModel.isDataAvailable()
            && networkStateModel.isDataAvailable()
            && connectedDeviceBluetoothInfoModel.isDataAvailable()) {
            // Once a result is stored, later input changes do not request again while all inputs
            // stay available. A new check happens only after some input becomes unavailable, which
            // clears the result, and then all seven are available again.
            if (!isDataAvailable() && !updateRequestPending) {
                requestUpdateInfo();
            }
        } else {
            // If any input is missing, the old result and a pending check are dropped, so the next
            // complete set of inputs triggers a fresh check.
            updateRequestPending = false;
            clear();
        }
    }

    private void requestUpdateInfo() {
        // The flag is set before the asynchronous request is queued, so an onDataChanged call that
        // arrives in the meantime does not start a second request.
        updateRequestPending = true;
        vehicleUpdateInfoCheckProgressModel.setData(true);
        VehicleUpdateInfo checkUpdateInfo = new VehicleUpdateInfo();
        checkUpdateInfo.setBleAdr(connectedDeviceBluetoothInfoModel.getData().getAddress());
        checkUpdateInfo.setBleName(connectedDeviceBluetoothInfoModel.getData().getName());
        checkUpdateInfo.setFirmwareType(moduleTypeNumberModel.getData());
        checkUpdateInfo.setStmVersion(stmFirmwareVersionNumberModel.getData());
        checkUpdateInfo.setBleVersion(nrfFirmwareVersionNumberModel.getData());
        checkUpdateInfo.setNrfBlVersion(nrfBlFirmwareVersionNumberModel.getData());

        // The body is the VehicleUpdateInfo built above, sent with the helper's headers; the
        // response is parsed as a VehicleUpdateInfo.
        volleyHandler.getRequestQueue().add(new PostRequest<>(userVehicleModel.getData().getLink("sw_update_check"), checkUpdateInfo, VehicleUpdateInfo.class, headerHelper.getHeaders(),
                updateInfoIn -> {
                    // On success the pending flag is cleared and the response is stored before the
                    // progress flag drops to false.
                    updateRequestPending = false;
                    setData(updateInfoIn);
                    vehicleUpdateInfoCheckProgressModel.setData(false);
                },
                (error, body) -> {
                    // On error no data is stored, so the next onDataChanged with all inputs
                    // present finds no result and no pending request, and it retries.
                    updateRequestPending = false;
                    vehicleUpdateInfoCheckProgressModel.setData(false);
                })
        );
    }

    @Override
    protected VehicleUpdateInfo clone(VehicleUpdateInfo vehicleUpdateInfo) {
        // The deep copy comes from a Gson round trip, so a caller's copy shares no objects with
        // the stored value.
        return GSON.fromJson(GSON.toJson(vehicleUpdateInfo), VehicleUpdateInfo.class);
    }

    @Override
    protected VehicleUpdateInfo getInitialData() {
        // A null start means no check result is held until the first successful response.
        return null;
    }
}
