/*
 * Keeps one shared VehicleDataModel per Metric constant, created once after injection, so each
 * lookup by a metric returns the same model instance.
 */
package com.valberex.architecture.component.bluetooth.data;

import com.valberex.architecture.component.shared.Metric;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleDataModelHandler {

  private Map<Metric, VehicleDataModel> vehicleDataModelHashMap;

  @AfterInject
  void afterInject() {
    vehicleDataModelHashMap = new HashMap<>();

    for (Metric metric : Metric.values()) {
      vehicleDataModelHashMap.put(metric, new VehicleDataModel());
    }

  }

  public VehicleDataModel get(Metric metric) {
    return vehicleDataModelHashMap.get(metric);
  }

  /**
   * Returns the live map rather than a copy; the parser iterates its values to clear every metric
   * at once.
   */
  public Map<Metric, VehicleDataModel> getAll() {
    return vehicleDataModelHashMap;
  }
}
