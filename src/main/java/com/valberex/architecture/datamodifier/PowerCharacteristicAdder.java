/*
 * Derives electrical power from voltage and current. A filter on the vehicle configuration appends
 * a power characteristic in watts whenever none exists. A listener-count watcher on the power
 * metric attaches a binder to voltage and current only while something observes power. The binder
 * converts both readings to volts and amperes using their configured units and publishes the
 * product as power.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.model.ModelFilter;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.observable.ObservableListenerCountListener;
import com.valberex.architecture.component.shared.unitprinter.Unit;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class PowerCharacteristicAdder {

  @Bean
  UserVehicleModel userVehicleModel;

  @Bean
  VehicleDataModelHandler vehicleDataModelHandler;

  @Bean
  VehicleConfigModel vehicleConfigModel;

  /**
   * Changes the config in place and returns the same object; a null config passes through.
   */
  private ModelFilter<VehicleConfig> vehicleConfigModelFilter = new ModelFilter<VehicleConfig>() {
    @Override
    public VehicleConfig filter(VehicleConfig data) {
      if (data == null) {
        return null;
      }

      addPowerCharacteristic(data);

      return data;
    }
  };


  @AfterInject
  void afterInject() {
    vehicleConfigModel.addModelFilter(vehicleConfigModelFilter);

    // Attaches the binder to voltage and current when power has observers and detaches it when the
    // count drops to 0.
    vehicleDataModelHandler.get(Metric.power).addListenerCountListener(new ObservableListenerCountListener() {
      @Override
      public void onListenerCountChanged(int previousListerCount, int newListenerCount) {
        if (newListenerCount > 0) {
          vehicleDataModelHandler.get(Metric.voltage).addListener(powerBinder);
          vehicleDataModelHandler.get(Metric.current).addListener(powerBinder);
        } else {
          vehicleDataModelHandler.get(Metric.voltage).removeListener(powerBinder);
          vehicleDataModelHandler.get(Metric.current).removeListener(powerBinder);
        }
      }
    });

    // Handles power observers that were already present before the count watcher was registered,
    // which no count change has reported yet.
    if (vehicleDataModelHandler.get(Metric.power).getListenerCount() > 0) {
      vehicleDataModelHandler.get(Metric.voltage).addListener(powerBinder);
      vehicleDataModelHandler.get(Metric.current).addListener(powerBinder);
    }
  }

  /**
   * Publishes power only when voltage and current both have data and both have a configured
   * characteristic. For example, 48 V and 2.5 A give 120.0 W.
   */
  private ObservableListener powerBinder = new ObservableListener() {
    @Override
    public void onDataChanged() {
      if (vehicleDataModelHandler.get(Metric.voltage).isDataAvailable() && vehicleDataModelHandler.get(Metric.current).isDataAvailable()) {
        Characteristic voltageCharacteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.voltage);
        Characteristic currentCharacteristic = vehicleConfigModel.getCharacteristicByMetric(Metric.current);

        if (voltageCharacteristic == null || currentCharacteristic == null) {
          return;
        }

        double voltageValue = voltageCharacteristic.getUnit().convertToVolt(vehicleDataModelHandler.get(Metric.voltage).getData());
        double currentValue = currentCharacteristic.getUnit().convertToAmpere(vehicleDataModelHandler.get(Metric.current).getData());

        vehicleDataModelHandler.get(Metric.power).setData(voltageValue * currentValue);
      }
    }
  };

  /**
   * Returns without change if any characteristic already uses the power metric, so repeated
   * filtering adds it at most once. Otherwise it appends a watt characteristic built with 1.0 and
   * null for the remaining arguments, and writes a new array back to the config.
   */
  private void addPowerCharacteristic(VehicleConfig data) {
    ArrayList<Characteristic> characteristics = new ArrayList<>(Arrays.asList(data.getCharacteristics()));
    for (Characteristic characteristic : characteristics) {
      if (characteristic.getMetric().equals(Metric.power)) {
        return;
      }
    }

    characteristics.add(new Characteristic(Metric.power, Unit.watt, 1.0, null, null, null, null));
    data.setCharacteristics(characteristics.toArray(new Characteristic[characteristics.size()]));
  }
}
