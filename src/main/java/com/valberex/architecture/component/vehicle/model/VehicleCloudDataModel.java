/*
 * Holds one app-wide VehicleCloudData value that starts as null. Copies are deep copies made by a
 * JSON round trip through Gson.
 */
package com.valberex.architecture.component.vehicle.model;

import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.user.repository.domain.VehicleCloudData;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleCloudDataModel extends Model<VehicleCloudData>
{
	@Override
	protected VehicleCloudData clone(VehicleCloudData vehicleCloudData) {
		// Serializing and parsing back yields a new object graph; fields Gson skips, such as
		// transient ones, come back unset.
		return GSON.fromJson(GSON.toJson(vehicleCloudData), VehicleCloudData.class);
	}
	
	@Override
	protected VehicleCloudData getInitialData() {
		return null;
	}
}
