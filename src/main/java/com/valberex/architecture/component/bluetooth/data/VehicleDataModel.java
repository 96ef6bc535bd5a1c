/*
 * Holds one nullable Double for a vehicle value; clone copies it by unboxing, and a new model
 * starts as null.
 */
package com.valberex.architecture.component.bluetooth.data;

import com.valberex.architecture.component.shared.model.Model;

public class VehicleDataModel extends Model<Double> {

  @Override
  protected Double clone(Double data) {
    if (data == null) {
      return null;
    }
    return data.doubleValue();
  }

  @Override
  protected Double getInitialData() {
    return null;
  }
}
