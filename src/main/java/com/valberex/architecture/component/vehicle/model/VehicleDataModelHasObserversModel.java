/*
 * Publishes true while at least one VehicleDataModel from the handler has listeners, and false
 * otherwise. afterInject attaches a shared listener-count listener to every model returned by the
 * handler at that moment and computes the first value. Each listener-count change then rescans all
 * of the handler's models and sets the result.
 */
package com.valberex.architecture.component.vehicle.model;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModel;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.shared.observable.ObservableListenerCountListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleDataModelHasObserversModel extends Model<Boolean>
{
	@Bean
	VehicleDataModelHandler vehicleDataModelHandler;
	
	/**
	 * The listener ignores which model changed and its count, and simply recomputes the answer
	 * over every model.
	 */
	private final ObservableListenerCountListener listenerCountListener = (model, listenerCount) -> updateListenerCountModel();
	
	@AfterInject
	void afterInject() {
		for (VehicleDataModel vehicleDataModel : vehicleDataModelHandler.getAll().values()) {
			vehicleDataModel.addListenerCountListener(listenerCountListener);
		}
		updateListenerCountModel();
	}
	
	private void updateListenerCountModel() {
		// If the handler holds no models, the result stays false.
		boolean hasObservers = false;
		for (VehicleDataModel vehicleDataModel : vehicleDataModelHandler.getAll().values()) {
			// The scan stops at the first model with a positive count; for counts 0, 2, 0 it
			// returns true after the second model.
			if (vehicleDataModel.getListenerCount() > 0) {
				hasObservers = true;
				break;
			}
		}
		setData(hasObservers);
	}
	
	@Override
	protected Boolean getInitialData() {
		return false;
	}
	
	@Override
	protected Boolean clone(Boolean data)
	{
		// Boolean is immutable, so returning the same instance is enough as a copy.
		return data;
	}
}
