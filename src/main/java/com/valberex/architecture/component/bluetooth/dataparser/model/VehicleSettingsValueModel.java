/*
 * Singleton model mapping vehicle setting names to long values, starting with no data and copied
 * through a Gson JSON round trip. Lookups report a missing setting instead of failing.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.component.shared.model.Model;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton) public class VehicleSettingsValueModel extends Model<LinkedHashMap<String, Long>> {

  public boolean isDataForVehicleSettingAvailable(String setting) {
    return isDataAvailable() && getData().get(setting) != null;
  }

  public long getValueForVehicleSetting(String setting) {
    // Returns Long.MIN_VALUE when there is no data or the setting is absent. Callers should check
    // isDataForVehicleSettingAvailable to tell that case apart from a real value.
    return isDataForVehicleSettingAvailable(setting) ? getData().get(setting) : Long.MIN_VALUE;
  }

  @Override protected LinkedHashMap<String, Long> getInitialData() {
    return null;
  }

  @Override protected LinkedHashMap<String, Long> clone(LinkedHashMap<String, Long> data) {
    Type type = new TypeToken<LinkedHashMap<String, Long>>() {}.getType();
    return GSON.fromJson(GSON.toJson(data), type);
  }
}
