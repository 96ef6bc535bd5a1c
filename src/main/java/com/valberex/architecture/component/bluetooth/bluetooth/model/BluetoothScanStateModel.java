/*
 * Singleton Boolean model that starts as false, with no bindings and no reaction to its own
 * changes; clone returns the same object because Boolean values are immutable.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothScanStateModel
        extends SmartModel<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }

    @Override
    protected void createBindings() {

    }

    @Override
    public void onDataChanged() {

    }
}
