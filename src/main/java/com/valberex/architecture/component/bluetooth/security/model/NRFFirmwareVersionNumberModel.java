/*
 * Singleton Integer model for an NRF firmware version number; it starts null, is bound to the
 * authentication-state model, and is cleared whenever its change hook finds that flag false.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NRFFirmwareVersionNumberModel extends SmartModel<Integer> {

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Override
    public void onDataChanged() {
        // A false flag, including the initial value before authentication, causes clear().
        if (!bluetoothAuthenticationStateModel.getData()) {
            clear();
        }
    }

    @Override
    protected void createBindings() {
        bind(this, bluetoothAuthenticationStateModel);
    }

    @Override
    protected Integer clone(Integer data) {
        return data;
    }

    @Override
    protected Integer getInitialData() {
        return null;
    }
}
