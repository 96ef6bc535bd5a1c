/*
 * Singleton model mapping vehicle metadata names to long values, starting with no data. Copies go
 * through a Gson JSON round trip, which gives a fresh map that keeps insertion order.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.component.shared.model.Model;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton) public class VehicleMetadataValueModel extends Model<LinkedHashMap<String, Long>> {

  @Override protected LinkedHashMap<String, Long> getInitialData() {
    return null;
  }

  @Override protected LinkedHashMap<String, Long> clone(LinkedHashMap<String, Long> data) {
    // The TypeToken keeps the generic map type, which erasure would otherwise lose when Gson
    // rebuilds the map.
    Type type = new TypeToken<LinkedHashMap<String, Long>>() {}.getType();
    return GSON.fromJson(GSON.toJson(data), type);
  }
}
