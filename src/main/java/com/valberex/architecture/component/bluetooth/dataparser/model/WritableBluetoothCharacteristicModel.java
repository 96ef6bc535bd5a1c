/*
 * Singleton model holding a list of strings. It starts as an empty list rather than null, and each
 * copy is a new list over the same elements.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.component.shared.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton) public class WritableBluetoothCharacteristicModel extends Model<List<String>> {

  @Override protected List<String> getInitialData() {
    return new ArrayList<>();
  }

  @Override protected List<String> clone(List<String> data) {
    return new ArrayList<>(data);
  }
}
