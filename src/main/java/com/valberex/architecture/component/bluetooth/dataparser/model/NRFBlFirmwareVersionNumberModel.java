/*
 * Application-wide singleton model that holds an Integer, starting as null. createBindings passes
 * this model and the authentication-state model to bind. When data changes, onDataChanged reads
 * the authentication flag and calls clear whenever it is false, so the stored value is dropped
 * once the link is not authenticated.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NRFBlFirmwareVersionNumberModel extends SmartModel<Integer> {

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Override
    public void onDataChanged() {
        if (!bluetoothAuthenticationStateModel.getData()) {
            //not authenticated: drop the stored version
            clear();
        }
    }

    @Override
    protected void createBindings() {
        bind(this, bluetoothAuthenticationStateModel);
    }

    /**
     * Integer is immutable, so returning the same object gives a copy with no shared mutable
     * state.
     */
    @Override
    protected Integer clone(Integer version) {
        return version;
    }

    /**
     * No value is known until one is stored.
     */
    @Override
    protected Integer getInitialData() {
        return null;
    }
}
