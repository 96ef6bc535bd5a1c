/*
 * Singleton Boolean model that starts as false; clone returns the same object because Boolean
 * values are immutable.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothConnectionStateModel
        extends Model<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }
}
