/*
 * Singleton boolean model for whether Bluetooth authentication succeeded; it starts false, and
 * clone returns the same object because Boolean values are immutable.
 */
package com.valberex.architecture.component.bluetooth.security.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothAuthenticationStateModel extends Model<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }
}
