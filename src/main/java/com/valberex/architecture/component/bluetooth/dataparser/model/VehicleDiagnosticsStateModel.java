/*
 * Turns the diagnostics bit field read over Bluetooth into the list of diagnostic entries
 * configured for the vehicle, held as a singleton smart model. On a data change,
 * getActiveDiagnostics first checks that the vehicle config, the diagnostics_data metric model and
 * the registry values all report data. It then finds the diagnostics_data characteristic, reads
 * its bytes by registry id, and maps each set bit to a configured Diagnostics entry by code. Any
 * missing piece gives null rather than an empty list.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Diagnostics;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.model.SmartModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleDiagnosticsStateModel extends SmartModel<List<Diagnostics>> {

  @Bean
  VehicleDataModelHandler vehicleDataModelHandler;
  @Bean
  VehicleConfigModel      vehicleConfigModel;
  @Bean
  RegistryIdValueModel    registryIdValueModel;

  @Override public void onDataChanged() {
    setData(getActiveDiagnostics());
  }

  private List<Diagnostics> getActiveDiagnostics() {
    if (vehicleConfigModel.isDataAvailable() && vehicleDataModelHandler.get(Metric.diagnostics_data).isDataAvailable() && registryIdValueModel.isDataAvailable()) {
      if (vehicleConfigModel.getData().getDiagnostics() == null) {
        return null;
      }
      Characteristic characteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.diagnostics_data);
      if (characteristic == null) {
        return null;
      }
      byte[] data = registryIdValueModel.getDataForId(characteristic.getReadInfo().getRegistryId());

      if (data == null) {
        return null;
      }
      // The bytes are read as a big-endian two's-complement number, and longValue keeps only the
      // low 64 bits. An empty array makes the BigInteger constructor throw NumberFormatException.
      BigInteger indicator = new BigInteger(data);
      StringBuilder ind = new StringBuilder();
      // Padding with the leading-zero count makes a 64-character string, so index i always stands
      // for the same bit. For example, data {0x05} gives 61 zeros followed by "101", which marks
      // codes 61 and 63 as active. A zero value gives 65 zeros, which selects nothing.
      for (int i = 0; i < Long.numberOfLeadingZeros(indicator.longValue()); i++) {
        ind.append("0");
      }
      ind.append(Long.toBinaryString(indicator.longValue()));
      List<Diagnostics> list = new ArrayList<>();
      // Each set bit, counted from the most significant of the 64, is an active diagnostic code
      char[] indArray = ind.toString().toCharArray();
      for (int i = 0; i < indArray.length; i++) {
        if (indArray[i] == '1') {
          // A set bit with no configured code is dropped without any error.
          Diagnostics d = getDiagnosticWithCode(i);
          if (d != null) {
            list.add(d);
          }
        }
      }
      return list;
    }
    return null;
  }

  /**
   * Searches the configured diagnostics in order; the first entry with a matching code wins, and
   * null means no entry matched.
   */
  private Diagnostics getDiagnosticWithCode(int i) {
    for (Diagnostics d : vehicleConfigModel.getData().getDiagnostics()) {
      if (i == d.getCode()) {
        return d;
      }
    }
    return null;
  }

  @Override protected void createBindings() {
    bind(this, vehicleDataModelHandler.get(Metric.diagnostics_data), vehicleConfigModel);
  }

  @Override protected List<Diagnostics> getInitialData() {
    return null;
  }

  /**
   * Makes a shallow copy: a new list holding the same Diagnostics objects, with null kept as null.
   */
  @Override protected List<Diagnostics> clone(List<Diagnostics> data) {
    return data == null ? null : new ArrayList<>(data);
  }
}
