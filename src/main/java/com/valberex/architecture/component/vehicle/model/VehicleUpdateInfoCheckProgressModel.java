/*
 * Boolean flag, false at start, that is true while an update-info check request is in progress. It
 * has no bindings of its own, and its change hook does nothing.
 */
package com.valberex.architecture.component.vehicle.model;

import android.annotation.SuppressLint;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleUpdateInfoCheckProgressModel extends SmartModel<Boolean> {

	@Override
	protected void createBindings() {
	}
	
    @Override
    public void onDataChanged() {
    }

	@SuppressLint("UseValueOf")
	@Override
	protected Boolean clone(Boolean data) {
		// Copies the value into a new Boolean object.
		return new Boolean(data);
	}

	@Override
	protected Boolean getInitialData() {
		return false;
	}

}
