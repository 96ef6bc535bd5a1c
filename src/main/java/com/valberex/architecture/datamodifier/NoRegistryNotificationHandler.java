/*
 * Adjusts vehicle data for two specific firmware revisions. Once authentication succeeds, it
 * counts the distinct registry ids in the characteristics model. When that many reads of
 * characteristic 0000155f have come back, it reads the firmware revision string. If the revision
 * matches one of two listed values, it starts a repeating read cycle over three registries,
 * subscribes to the temperature characteristic, copies its bytes into registry 00C4, scales
 * temperature by 0.1 and may apply a light-feedback change. Losing authentication clears the
 * revision flag, the stored temperature bytes and the scaling filter.
 */
package com.valberex.architecture.datamodifier;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothActionListener;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.registry.domain.BluetoothRegistryCharacteristic;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.model.ModelFilter;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class NoRegistryNotificationHandler implements BluetoothConnectionServiceListener {

  private static final String TAG = "NoRegistryHandler";
  private static final String UUID_TEMPERATURE_CHARACTERISTIC = "0000155d-1212-efde-1523-785feabcd123";
  private static final String DEVICE_INFORMATION_SERVICE_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
  private static final String FIRMWARE_REVISION_STRING_CHARACTERISTIC_UUID = "00002a26-0000-1000-8000-00805f9b34fb";

  @Bean
  BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

  @Bean(BluetoothConnectionServiceHandlerImpl.class)
  BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

  @Bean
  VehicleBluetoothRegistryCharacteristicsModel vehicleBluetoothRegistryCharacteristicsModel;

  @Bean
  RegistryIdValueModel registryIdValueModel;

  @Bean
  LightFeedbackShifter lightFeedbackShifter;

  @Bean
  VehicleDataModelHandler vehicleDataModelHandler;

  /**
   * Registry ids that readRegistry cycles through; readingRegistryIndex points at the current one
   * and wraps to 0 after the last.
   */
  private String[] registriesToUpdate = new String[]{"00C3", "00C4", "00C5"};
  private int readingRegistryIndex = 0;

  /**
   * Reads of characteristic 0000155f still to come before the firmware revision is requested. It
   * is set to the distinct registry id count on authentication, and the trigger fires only when it
   * equals exactly 0.
   */
  private int registryIdCountToRead;

  /**
   * Makes readFirmwareRevisionString queue the revision read at most once per authenticated
   * session; it is reset when authentication drops.
   */
  private boolean firmwareRevisionRead;

  @AfterInject
  void afterInject() {
    // On authentication, this registers for connection callbacks and sizes the countdown. On loss,
    // it undoes the temperature state so the next session starts without stale bytes or scaling.
    bluetoothAuthenticationStateModel.addListener(new ObservableListener() {
      @Override
      public void onDataChanged() {
        if (bluetoothAuthenticationStateModel.getData()) {
          bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(NoRegistryNotificationHandler.this);
          registryIdCountToRead = getAllRegistryIdList().size();
        } else {
          firmwareRevisionRead = false;
          temperatureFromCharacteristic = null;
          // Pairs with handleBuggyFirmware adding this filter, so temperature is not left scaled
          // by 0.1 after authentication ends.
          vehicleDataModelHandler.get(Metric.temperature).removeModelFilter(temperatureDividerModelFilter);
        }
      }
    });
  }

  /**
   * Latest bytes from the temperature characteristic, or null before the first read or
   * notification. At least two bytes are needed, because indexes 0 and 1 are copied.
   */
  private byte[] temperatureFromCharacteristic;
  /**
   * Scales each temperature value by 0.1, so 215.0 becomes 21.5; null passes through unchanged.
   */
  private ModelFilter<Double> temperatureDividerModelFilter = new ModelFilter<Double>() {
    @Override
    public Double filter(Double data) {
      if (data == null) {
        return null;
      } else {
        return data * 0.1;
      }
    }
  };

  /**
   * Gathers the registry ids from both the read info and the write info of every characteristic,
   * in first-seen order. An id used by several characteristics, or for both reading and writing,
   * is counted once.
   */
  private List<String> getAllRegistryIdList() {
    List<String> registryIds = new ArrayList<>();
    for (BluetoothRegistryCharacteristic characteristic : vehicleBluetoothRegistryCharacteristicsModel.getData()) {
      if (characteristic.getReadInfo() != null && !registryIds.contains(characteristic.getReadInfo().getRegistryId())) {
        registryIds.add(characteristic.getReadInfo().getRegistryId());
      }

      if (characteristic.getWriteInfo() != null && !registryIds.contains(characteristic.getWriteInfo().getRegistryId())) {
        registryIds.add(characteristic.getWriteInfo().getRegistryId());
      }
    }

    return registryIds;
  }

  /**
   * Once handleBuggyFirmware installs it, every registry map published afterwards gets the latest
   * temperature bytes written into 00C4. That entry needs at least 8 bytes.
   */
  private ModelFilter<LinkedHashMap<String, byte[]>> registryIdValueModelTemperatureFilter = new ModelFilter<LinkedHashMap<String, byte[]>>() {
    @Override
    public LinkedHashMap<String, byte[]> filter(LinkedHashMap<String, byte[]> data) {
      if (data != null && data.get("00C4") != null && temperatureFromCharacteristic != null) {
        // The bytes go in reversed order: temperature byte 0 goes to index 7 and byte 1 to index
        // 6. For example, {0x12, 0x34} gives [6]=0x34 and [7]=0x12.
        data.get("00C4")[7] = temperatureFromCharacteristic[0];
        data.get("00C4")[6] = temperatureFromCharacteristic[1];
      }

      return data;
    }
  };

  @Override
  public void onConnectionLost() {

  }

  @Override
  public void onCharacteristicChanged(String serviceUUID, String characteristicUUID, byte[] value) {
    // Notifications of the temperature characteristic take the same path as reads of it.
    if (serviceUUID.equals("00001554-1212-efde-1523-785feabcd123") && characteristicUUID.equals(UUID_TEMPERATURE_CHARACTERISTIC)) {
      onTemperatureCharacteristicChanged(value);
    }
  }

  @Override
  public void onCharacteristicRead(String serviceUUID, String characteristicUUID, byte[] value) {
    if (serviceUUID.equals("00001554-1212-efde-1523-785feabcd123") && characteristicUUID.equals(UUID_TEMPERATURE_CHARACTERISTIC)) {
      onTemperatureCharacteristicChanged(value);
    } else if (serviceUUID.equals(DEVICE_INFORMATION_SERVICE_UUID) && characteristicUUID.equals(FIRMWARE_REVISION_STRING_CHARACTERISTIC_UUID)) {
      // Decodes the raw bytes with the platform default charset.
      onFirmwareRevisionStringAvailable(new String(value));
    } else if (serviceUUID.equals("00001554-1212-efde-1523-785feabcd123") && characteristicUUID.equals("0000155f-1212-efde-1523-785feabcd123")) {
      registryIdCountToRead--;
      if (registryIdCountToRead == 0 && !firmwareRevisionRead) {
        readFirmwareRevisionString();
      }
    }
  }

  @Override
  public void onCharacteristicWritten(String serviceUUID, String characteristicUUID, byte[] value) {

  }

  /**
   * Keeps the bytes for the registry filter. If 00C4 already has a value, it patches that entry at
   * once and passes the map back through setData, instead of waiting for the next registry read.
   */
  private void onTemperatureCharacteristicChanged(byte[] data) {
    temperatureFromCharacteristic = data;
    if (registryIdValueModel.isDataAvailable() && registryIdValueModel.getDataForId("00C4") != null) {
      LinkedHashMap<String, byte[]> registries = registryIdValueModel.getData();
      registries.get("00C4")[7] = data[0];
      registries.get("00C4")[6] = data[1];
      registryIdValueModel.setData(registries);
    }
  }

  private void readFirmwareRevisionString() {
    Log.i(TAG, "checkIfShouldreadFirmwareRevisionString");
    // When no longer authenticated, the read is skipped and firmwareRevisionRead stays false.
    if (bluetoothAuthenticationStateModel.getData()) {
      firmwareRevisionRead = true;
      Log.i(TAG, "yes, I should");
      bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(DEVICE_INFORMATION_SERVICE_UUID,
          FIRMWARE_REVISION_STRING_CHARACTERISTIC_UUID));
    }
  }

  private void onFirmwareRevisionStringAvailable(String firmwareRevisionString) {
    Log.i(TAG, "onFirmwareRevisionStringAvailable " + firmwareRevisionString);
    // Records the revision string under the key nrf_version in Crashlytics reports.
    Crashlytics.setString("nrf_version", firmwareRevisionString);

    if (firmwareIsBuggy(firmwareRevisionString)) {
      handleBuggyFirmware();
    } else {

      Log.i(TAG, "Firmware is not buggy");
    }
  }

  private void handleBuggyFirmware() {
    // Starts the repeating registry read cycle, adds the byte-patching and 0.1 scaling filters,
    // requests the temperature value with notifications, then checks the light-feedback condition.
    readRegistry(registriesToUpdate[readingRegistryIndex]);
    registryIdValueModel.addModelFilter(registryIdValueModelTemperatureFilter);
    vehicleDataModelHandler.get(Metric.temperature).addModelFilter(temperatureDividerModelFilter);
    readTemperatureCharacteristicAndSetNotification();
    applyLightFeedbackFixIfNeeded();
  }

  private void applyLightFeedbackFixIfNeeded() {
    // Does nothing if registry 00C1 has no value yet. This check runs only from
    // handleBuggyFirmware, so a value that arrives later is not rechecked here.
    if (registryIdValueModel.getDataForId("00C1") == null) {
      return;
    }

    byte[] lightFeedbackBytes = registryIdValueModel.getDataForId("00C1");
    // Reads bytes 0 and 1 of 00C1 as unsigned values through the expressions passed. For example,
    // {0x10, 0x03} gives 16 and 3, which meets the condition and applies the fix, while {0x13,
    // 0x03} gives 19 and does not.
    long firstByte = DataUtils.calculateLongValueFromByteBuffer(lightFeedbackBytes, "[0] & 0xFF", false);
    long secondByte = DataUtils.calculateLongValueFromByteBuffer(lightFeedbackBytes, "[1] & 0xFF", false);

    if (secondByte == 3 && firstByte < 19) {
      lightFeedbackShifter.applyNoFeedbackFix();
    }
  }

  /**
   * Returns silently if there is no connection service. Otherwise it queues one read of the
   * current value and enables notifications, so later changes arrive through
   * onCharacteristicChanged.
   */
  private void readTemperatureCharacteristicAndSetNotification() {
    if (bluetoothConnectionServiceHandler.getBluetoothConnectionService() == null) {
      return;
    }

    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction("00001554-1212-efde-1523-785feabcd123",
        UUID_TEMPERATURE_CHARACTERISTIC));

    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addEnableNotificationsAction(new BluetoothEnableNotificationAction("00001554-1212-efde-1523-785feabcd123", UUID_TEMPERATURE_CHARACTERISTIC));
  }

  /**
   * Exact match against two revision strings; any other text, including padded variants, does not
   * match.
   */
  private boolean firmwareIsBuggy(String firmwareRevisionString) {
    return (firmwareRevisionString.equals("25042016")) || (firmwareRevisionString.equals("14072016"));
  }

  /**
   * Selects a registry by writing its id, converted from hex to bytes, to 00001564, then reads the
   * value from 0000155f. The read's completion callback advances the index, wrapping from 2 back
   * to 0, and calls this method again, so the three registries are read in a loop while actions
   * keep completing. A missing connection service ends the loop.
   */
  private void readRegistry(String registryId) {
    if (bluetoothConnectionServiceHandler.getBluetoothConnectionService() == null) {
      return;
    }


    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction("00001554-1212-efde-1523-785feabcd123",
        "00001564-1212-efde-1523-785feabcd123", Utils.hexStringToByteArray(registryId)));

    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction("00001554-1212-efde-1523-785feabcd123",
        "0000155f-1212-efde-1523-785feabcd123", new BluetoothActionListener() {
          @Override
          public void onActionDone() {
            readingRegistryIndex++;
            if (readingRegistryIndex == registriesToUpdate.length) {
              readingRegistryIndex = 0;
            }

            readRegistry(registriesToUpdate[readingRegistryIndex]);

          }
        }));
  }
}
