/*
 * Singleton model for the connected device's BluetoothInfo, which starts null and is bound to the
 * authentication-state model through createBindings.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import com.valberex.architecture.component.bluetooth.security.domain.BluetoothInfo;
import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ConnectedDeviceBluetoothInfoModel extends SmartModel<BluetoothInfo> {

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Override
    public void onDataChanged() {
        // When the authentication flag reads false, for example its initial value, the stored
        // device info is cleared.
        if (!bluetoothAuthenticationStateModel.getData()) {
            clear();
        }
    }

    @Override
    protected void createBindings() {
        bind(this, bluetoothAuthenticationStateModel);
    }

    @Override
    protected BluetoothInfo clone(BluetoothInfo data) {
        // Makes a copy through a Gson JSON round trip, so the result is a new BluetoothInfo built
        // from the serialized fields rather than the same reference.
        return GSON.fromJson(GSON.toJson(data), BluetoothInfo.class);
    }

    @Override
    protected BluetoothInfo getInitialData() {
        return null;
    }
}
