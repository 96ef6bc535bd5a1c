/*
 * Shared flag that the offer model sets true when a purchase request is queued and false when it
 * succeeds or fails. It starts false and has no bindings. Copies return the same Boolean because
 * the value is immutable.
 */
package com.valberex.architecture.component.insurance.model;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleInsuranceBuyingInProgressModel extends SmartModel<Boolean> {

    @Override
    protected Boolean getInitialData() {return false;}

    @Override
    protected Boolean clone(Boolean aBoolean) {return aBoolean;}

    @Override
    public void onDataChanged() {}

    @Override
    protected void createBindings() {}

}
