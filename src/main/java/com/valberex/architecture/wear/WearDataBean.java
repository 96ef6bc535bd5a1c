/*
 * Relays vehicle data to one watch-side listener and turns watch button presses into Bluetooth
 * write requests. At injection, each metric model from the data model handler is bound to its own
 * ObservableListener. start sets the listener, creates the bindings and notifies all listeners.
 * stop clears the listener and removes the bindings. Speed, range, power and charge are formatted
 * by MetricUnitPrinter into value and unit strings, while lights, assist level and lock state are
 * mapped through the vehicle config to a State. The click handlers read a metric's current value
 * and write the config's next value for its characteristic.
 */
package com.valberex.architecture.wear;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.MetricUnitPrinter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means every caller of start and stop shares one listener slot.
 */
@EBean(scope = EBean.Scope.Singleton)
public class WearDataBean {

  @Bean
  ModelListenerBinderImpl modelListenerBinder;

  /**
   * This is null until start and again after a matching stop. Each observer returns early while it
   * is null, so model changes outside that window are dropped.
   */
  private WearDataBeanListener listener;
  private final MetricUnitPrinter metricUnitPrinter = new MetricUnitPrinter();

  @Bean
  VehicleConfigModel vehicleConfigModel;

  @Bean
  ValberexUserVehicleDataParserComponent userVehicleDataParserComponent;

  @Bean
  VehicleDataModelHandler vehicleDataModelHandler;

  public interface WearDataBeanListener {
    void setSocIndicatorPercentage(int percentage);

    void setSocViewData(String value, String unit);

    void setDistanceToEmptyData(String value, String unit);

    void setPowerData(String value, String unit);

    void setSpeedData(String value, String unit);

    void setLightIcon(String imagePath);

    void setAssistModeIcon(String imagePath);

    void setLockState(boolean lockState);

    void setNavigationAdviceInfo(int adviceInfo);

    void setNavigationDistanceToAdvice(String formatedDistance, String unit);

    void hideNavigationData();

    void showNavigationData();

    void notifyAdviceClose();
  }

  /**
   * Sends the formatted range with its unit, or "--" for both when no range is available, so the
   * watch does not keep showing an old number.
   */
  private final ObservableListener rangeObservableListener = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }
      if (vehicleDataModelHandler.get(Metric.range).isDataAvailable()) {
        listener.setDistanceToEmptyData(metricUnitPrinter.printLongDistance(vehicleDataModelHandler.get(Metric.range).getData().doubleValue()), metricUnitPrinter.printLongDistanceUnit());
      } else {
        listener.setDistanceToEmptyData("--", "--");
      }
    }
  };

  private final ObservableListener vehicleSpeedObservableListener = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }
      if (vehicleDataModelHandler.get(Metric.speed).isDataAvailable()) {
        listener.setSpeedData(metricUnitPrinter.printSpeed(vehicleDataModelHandler.get(Metric.speed).getData().doubleValue()) ,metricUnitPrinter.printSpeedUnit());
      } else {
        listener.setSpeedData("--", "--");
      }
    }
  };

  private final ObservableListener powerObservableListener = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }
      if (vehicleDataModelHandler.get(Metric.power).isDataAvailable()) {
        listener.setPowerData(metricUnitPrinter.printPower(vehicleDataModelHandler.get(Metric.power).getData().doubleValue()), metricUnitPrinter.printPowerUnit());
      } else {
        listener.setPowerData("--", "--");
      }
    }
  };

  /**
   * When the charge is unavailable, only the text is reset to "--" and the indicator percentage is
   * not sent. intValue truncates, so a charge of 57.9 reaches the indicator as 57.
   */
  private final ObservableListener socObservableListener = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }
      if (vehicleDataModelHandler.get(Metric.state_of_charge).isDataAvailable()) {
        listener.setSocViewData(metricUnitPrinter.printPercentage(vehicleDataModelHandler.get(Metric.state_of_charge).getData().doubleValue()), metricUnitPrinter.printPercentageUnit());
        listener.setSocIndicatorPercentage(vehicleDataModelHandler.get(Metric.state_of_charge).getData().intValue());
      } else {
        listener.setSocViewData("--", "--");
      }
    }
  };

  /**
   * Unlike the numeric metrics, nothing is sent while no data is available. A value with no
   * matching State in the config is also ignored. Otherwise the listener receives the State's
   * image resource.
   */
  private final ObservableListener lightButtonIconBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }
      if (!vehicleDataModelHandler.get(Metric.lights).isDataAvailable()) {
        return;
      }

      State stateForValue = vehicleConfigModel.getMetricStateForValue(Metric.lights, vehicleDataModelHandler.get(Metric.lights).getData());
      if (stateForValue != null) {
        listener.setLightIcon(stateForValue.getImageRes());
      }
    }
  };

  private final ObservableListener assistLevelIconBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }

      if (!vehicleDataModelHandler.get(Metric.assist_level).isDataAvailable()) {
        return;
      }

      State stateForValue = vehicleConfigModel.getMetricStateForValue(Metric.assist_level, vehicleDataModelHandler.get(Metric.assist_level).getData());
      if (stateForValue != null) {
        listener.setAssistModeIcon(stateForValue.getImageRes());
      }
    }
  };

  /**
   * setLockState receives true only when the matching State's value equals 1; any other value,
   * such as 0 or 2, gives false.
   */
  private final ObservableListener lockButtonIconBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      if (listener == null) {
        return;
      }

      if (!vehicleDataModelHandler.get(Metric.lock_state).isDataAvailable()) {
        return;
      }

      State stateForValue = vehicleConfigModel.getMetricStateForValue(Metric.lock_state, vehicleDataModelHandler.get(Metric.lock_state).getData());
      if (stateForValue != null) {
        listener.setLockState(stateForValue.getValue() == 1);
      }
    }
  };

  /**
   * This runs after the injected beans are assigned, which bindListeners needs because it reads
   * vehicleDataModelHandler and modelListenerBinder.
   */
  @AfterInject void afterInject() {
    bindListeners();
  }

  /**
   * Replaces any previous listener. notifyAllListeners follows createAllBindings, so the new
   * listener is sent values without waiting for the next model change.
   */
  public void start(WearDataBeanListener listener) {
    this.listener = listener;
    modelListenerBinder.createAllBindings();
    modelListenerBinder.notifyAllListeners();
  }

  /**
   * This is called only from afterInject, so pairing metric models to observers happens once per
   * singleton. start and stop go through the binder rather than calling bind again.
   */
  private void bindListeners() {
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.state_of_charge), socObservableListener);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.lights), lightButtonIconBinder);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.assist_level), assistLevelIconBinder);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.speed), vehicleSpeedObservableListener);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.range), rangeObservableListener);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.power), powerObservableListener);
    modelListenerBinder.bind(vehicleDataModelHandler.get(Metric.lock_state), lockButtonIconBinder);
  }

  /**
   * The listener is cleared only if it is the one registered, so an older caller cannot detach a
   * newer one. The bindings are removed in either case.
   */
  public void stop(WearDataBeanListener listener) {
    if (this.listener == listener) {
      this.listener = null;
    }
    modelListenerBinder.removeAllBindings();
  }

  /**
   * Does nothing when the assist level is unknown, because the value to write is derived from the
   * current one.
   */
  public void onAssistLevelClicked() {
    if (vehicleDataModelHandler.get(Metric.assist_level).isDataAvailable()) {
      writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.assist_level), vehicleDataModelHandler.get(Metric.assist_level).getData().intValue());
    }
  }

  public void onLightsClicked() {
    if (vehicleDataModelHandler.get(Metric.lights).isDataAvailable()) {
      writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.lights), vehicleDataModelHandler.get(Metric.lights).getData().intValue());
    }
  }

  public void onLockClicked() {
    if (vehicleDataModelHandler.get(Metric.lock_state).isDataAvailable()) {
      writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.lock_state), vehicleDataModelHandler.get(Metric.lock_state).getData().intValue());
    }
  }

  public void onUnlockClicked() {
    if (vehicleDataModelHandler.get(Metric.lock_state).isDataAvailable()) {
      writeNewValueForCharacteristic(vehicleConfigModel.getCharacteristicByMetric(Metric.lock_state), vehicleDataModelHandler.get(Metric.lock_state).getData().intValue());
    }
  }

  /**
   * Asks the config for the value that follows currentValue for this characteristic. It then
   * passes a write request, keyed by the characteristic's unique identifier, to the parser
   * component. The local model is not changed here.
   */
  private void writeNewValueForCharacteristic(Characteristic characteristic, long currentValue) {
    long nextValue = vehicleConfigModel.getNextValueForCharacteristic(characteristic, currentValue);

    BluetoothWriteRequest writeRequest = new BluetoothWriteRequest(nextValue, characteristic.getUniqueIdentifier());
    userVehicleDataParserComponent.handleWriteRequest(writeRequest);
  }
}
