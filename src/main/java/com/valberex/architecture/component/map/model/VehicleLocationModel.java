/*
 * Holds the shared VehicleLocation, which is null until someone sets it.
 */
package com.valberex.architecture.component.map.model;

import com.valberex.architecture.component.bluetooth.data.VehicleLocation;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleLocationModel extends Model<VehicleLocation> {

    @Override
    protected VehicleLocation getInitialData() {
        return null;
    }

    @Override
    protected VehicleLocation clone(VehicleLocation data) {
        // Copies by writing the object to JSON with Gson and parsing it back, giving a separate
        // object with the same serialized fields; a null value comes back as null.
        return GSON.fromJson(GSON.toJson(data), VehicleLocation.class);
    }
}
