/*
 * Turns raw Bluetooth bytes into vehicle values and sends writes back out. Bytes arrive in two
 * ways: from UUID characteristic reads through bluetoothUUIDValueModel, and from registry reads
 * through onRegistryChanged. Each read is decoded for every characteristic configured for that
 * source. The decoded value then goes to a per-metric VehicleDataModel, after multiplier and unit
 * conversion, or to the metadata or settings maps. Listeners bound to models also publish registry
 * characteristics when the config changes, and rebuild the list of writable characteristic ids.
 * They clear all vehicle data when authentication is lost. Write requests are split by whether the
 * characteristic has UUID info into characteristic writes or registry writes.
 */
package com.valberex.architecture.component.bluetooth.dataparser;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.characteristics.domain.CharacteristicWriteRequest;
import com.valberex.architecture.component.bluetooth.characteristics.model.BluetoothUUIDValueModel;
import com.valberex.architecture.component.bluetooth.characteristics.model.WritableCharacteristicUUIDModel;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModel;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothCharacteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel;
import com.valberex.architecture.component.bluetooth.registry.ValberexRegistryBluetoothComponent;
import com.valberex.architecture.component.bluetooth.registry.RegistryBluetoothListener;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryWriteRequest;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel;
import com.valberex.architecture.component.bluetooth.registry.model.WritableRegistryIdModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserVehicleDataParserComponent
    extends BaseComponent
    implements RegistryBluetoothListener {

  @Bean VehicleBluetoothRegistryCharacteristicsModel vehicleBluetoothRegistryCharacteristicsModel;
  @Bean VehicleSettingsValueModel vehicleSettingsValueModel;
  @Bean VehicleMetadataValueModel vehicleMetadataValueModel;
  @Bean BluetoothUUIDValueModel bluetoothUUIDValueModel;
  @Bean WritableCharacteristicUUIDModel writableCharacteristicUUIDModel;
  @Bean VehicleDataModelHandler vehicleDataModelHandler;
  @Bean BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;
  @Bean ValberexRegistryBluetoothComponent registryBluetoothComponent;
  @Bean WritableBluetoothCharacteristicModel writableBluetoothCharacteristicModel;
  @Bean WritableRegistryIdModel writableRegistryIdModel;
  @Bean VehicleConfigModel vehicleConfigModel;

  /**
   * Last bytes seen per UUID, stored as copies so that a later in-place change to the model's
   * array still compares as different.
   */
  private final Map<String, byte[]> uuidValues = new HashMap<String, byte[]>();

  private final ObservableListener characteristicValueBinder = new ObservableListener() {
    @Override
    public void onDataChanged() {
      // An empty value map empties the cache, so when values return every UUID is treated as new
      // and parsed again.
      if (bluetoothUUIDValueModel.getData().size() != 0) {
        for (Map.Entry<String, byte[]> entry : bluetoothUUIDValueModel.getData().entrySet()) {
          // Only changed values are parsed: cached {1,2} and new {1,3} fail Arrays.equals and
          // trigger parsing, while identical content is skipped; the copy is refreshed either way.
          if (!uuidValues.containsKey(entry.getKey()) || !Arrays.equals(uuidValues.get(entry.getKey()), entry.getValue())) {
            updateBluetoothCharacteristicValues(vehicleConfigModel.getBluetoothCharacteristicsForUUID(entry.getKey()), entry.getValue());
          }
          uuidValues.put(entry.getKey(), Arrays.copyOf(entry.getValue(), entry.getValue().length));
        }
      } else {
        uuidValues.clear();
      }
    }
  };

  private final ObservableListener dataClearerBinder = new ObservableListener() {
    @Override
    public void onDataChanged() {
      if (!bluetoothAuthenticationStateModel.getData()) {
        clearVehicleData();
      }
    }
  };

  private final ObservableListener writableBluetoothCharacteristicBinder = new ObservableListener() {
    @Override
    public void onDataChanged() {
      // Starts from the model's current list and only appends, using contains to avoid duplicates,
      // so ids already present are kept and the same list is set back.
      List<String> writeCharacteristicIds = writableBluetoothCharacteristicModel.getData();

      for (String registryId : writableRegistryIdModel.getData()) {
        for (BluetoothCharacteristic characteristic :
            vehicleConfigModel.getBluetoothCharacteristicsForWriteRegistryId(registryId)) {
          if (!writeCharacteristicIds.contains(characteristic.getUniqueIdentifier())) {
            writeCharacteristicIds.add(characteristic.getUniqueIdentifier());
          }
        }
      }

      // UUID characteristics are added only when their UUID info is marked writable, whereas
      // characteristics found through a write registry id are added unconditionally.
      for (String uuid : writableCharacteristicUUIDModel.getData()) {
        for (BluetoothCharacteristic characteristic :
            vehicleConfigModel.getBluetoothCharacteristicsForUUID(uuid)) {
          if (characteristic.getUuidInfo().isWritable()
              && !writeCharacteristicIds.contains(characteristic.getUniqueIdentifier())) {
            writeCharacteristicIds.add(characteristic.getUniqueIdentifier());
          }
        }
      }

      writableBluetoothCharacteristicModel.setData(writeCharacteristicIds);
    }
  };

  private final ObservableListener registryIdsBinder = new ObservableListener() {
    @Override
    public void onDataChanged() {
      vehicleBluetoothRegistryCharacteristicsModel.setData(
          vehicleConfigModel.getBluetoothRegistryData());
    }
  };


  @Override
  protected void afterInject() {
    super.afterInject();

    // Registering here is what routes registry reads into onRegistryChanged.
    registryBluetoothComponent.addListener(this);
  }

  @Override
  protected void bindModels() {
    bind(vehicleConfigModel, registryIdsBinder);
    // One binder serves both models, so a change to either the registry ids or the UUIDs rebuilds
    // the whole writable list.
    bind(new Observable[]{writableRegistryIdModel, writableCharacteristicUUIDModel},
        writableBluetoothCharacteristicBinder);
    bind(bluetoothAuthenticationStateModel, dataClearerBinder);
    bind(bluetoothUUIDValueModel, characteristicValueBinder);
  }

  /**
   * Resets the settings map, the metadata map and every per-metric model, so no values from the
   * previous session remain.
   */
  private void clearVehicleData() {
    vehicleSettingsValueModel.clear();
    vehicleMetadataValueModel.clear();

    for (VehicleDataModel vehicleDataModel : vehicleDataModelHandler.getAll().values()) {
      vehicleDataModel.clear();
    }
  }

  /**
   * Each request's id is resolved to its configured characteristic; UUID info decides the route.
   * Both batches are always forwarded, registry first, even when one is empty.
   */
  public void handleWriteRequest(List<BluetoothWriteRequest> bluetoothWriteRequests) {
    List<RegistryWriteRequest> registryWriteRequests = new ArrayList<>();
    List<CharacteristicWriteRequest> uuidWriteRequests = new ArrayList<>();

    for (BluetoothWriteRequest bluetoothWriteRequest : bluetoothWriteRequests) {
      BluetoothCharacteristic bluetoothCharacteristic = vehicleConfigModel
          .getBluetoothCharacteristicForUniqueIdentifier(
              bluetoothWriteRequest.getBluetoothCharacteristicId());

      if (bluetoothCharacteristic.getUuidInfo() != null) {
        uuidWriteRequests.add(new CharacteristicWriteRequest(
            bluetoothCharacteristic.getUuidInfo(),
            bluetoothWriteRequest.getNewValue()));
      } else {
        registryWriteRequests
            .add(new RegistryWriteRequest(bluetoothCharacteristic.getWriteInfo(),
                bluetoothCharacteristic.getReadInfo(), bluetoothWriteRequest.getNewValue()));
      }
    }

    registryBluetoothComponent.handleWriteRequest(registryWriteRequests);
    bluetoothUUIDValueModel.handleWriteRequest(uuidWriteRequests);
  }

  /**
   * Convenience overload that wraps a single request in a one-element list.
   */
  public void handleWriteRequest(BluetoothWriteRequest bluetoothWriteRequests) {
    handleWriteRequest(Collections.<BluetoothWriteRequest>singletonList(bluetoothWriteRequests));
  }

  /**
   * Decodes the registry bytes against every characteristic whose read registry id matches.
   */
  @Override
  public void onRegistryChanged(String registryId, byte[] data) {
    updateBluetoothCharacteristicValues(
        vehicleConfigModel.getBluetoothCharacteristicsForReadRegistryId(registryId), data);
  }

  /**
   * Annotated to run on the UI thread; the generated subclass posts this body there, so all model
   * updates happen on that thread.
   */
  @UiThread
  void updateBluetoothCharacteristicValues(
      List<BluetoothCharacteristic> bluetoothCharacteristicList, byte[] data) {
    List<BluetoothCharacteristic> validBTCharacteristicList = new ArrayList<>();
    for (BluetoothCharacteristic btChar : bluetoothCharacteristicList) {
      // Characteristics without a metric are logged and dropped, because switching on a null enum
      // in updateVehicleDataModelForCharacteristic would throw.
      if (btChar instanceof Characteristic && ((Characteristic) btChar).getMetric() == null) {
        Log.d("COMO", "updateBluetoothCharacteristicValues: found null metric");
      } else {
        validBTCharacteristicList.add(btChar);
      }
    }

    // New values are merged into the existing maps, so keys not in this read keep their old
    // values; a null map is replaced by a fresh one on first use.
    LinkedHashMap<String, Long> vehicleSettingsData = vehicleSettingsValueModel.getData();
    LinkedHashMap<String, Long> vehicleMetaDataData = vehicleMetadataValueModel.getData();

    for (BluetoothCharacteristic bluetoothCharacteristic : validBTCharacteristicList) {
      long value = parseData(data, bluetoothCharacteristic);

      if (bluetoothCharacteristic instanceof Characteristic) {
        updateVehicleDataModelForCharacteristic(value, (Characteristic) bluetoothCharacteristic);
      } else if (bluetoothCharacteristic instanceof Metadata) {
        if (vehicleMetaDataData == null) {
          vehicleMetaDataData = new LinkedHashMap<>();
        }
        vehicleMetaDataData.put(bluetoothCharacteristic.getUniqueIdentifier(), value);
      } else if (bluetoothCharacteristic instanceof VehicleSetting) {
        if (vehicleSettingsData == null) {
          vehicleSettingsData = new LinkedHashMap<>();
        }
        vehicleSettingsData.put(bluetoothCharacteristic.getUniqueIdentifier(), value);
      }
    }

    // Both maps are set back once after the loop, not per characteristic, even if this read
    // touched neither.
    vehicleSettingsValueModel.setData(vehicleSettingsData);
    vehicleMetadataValueModel.setData(vehicleMetaDataData);

  }

  private long parseData(byte[] data, BluetoothCharacteristic bluetoothCharacteristic) {
    long value;
    // Registry read info takes precedence over UUID info. Signedness is checked against each
    // source's own DataType enum; the two enums share the constant name, hence the fully qualified
    // second one.
    if (bluetoothCharacteristic.getReadInfo() != null) {
      value = DataUtils
          .calculateLongValueFromByteBuffer(data, bluetoothCharacteristic.getReadInfo().getCalculation(),
              bluetoothCharacteristic.getReadInfo().getType() == DataType.signed);
    } else {
      value = DataUtils.calculateLongValueFromByteBuffer(data,
          bluetoothCharacteristic.getUuidInfo().getCalculation(),
          bluetoothCharacteristic.getUuidInfo().getType()
              == com.valberex.architecture.component.bluetooth.characteristics.domain.DataType.signed);
    }
    return value;
  }

  private void updateVehicleDataModelForCharacteristic(long value,
      Characteristic bluetoothCharacteristic) {
    Metric metric = bluetoothCharacteristic.getMetric();
    VehicleDataModel vehicleDataModel = vehicleDataModelHandler.get(metric);

    // The raw value is scaled before unit conversion: raw 1234 with multiplier 0.1 gives 123.4,
    // which the unit then converts.
    double convertedValue = value * bluetoothCharacteristic.getMultiplier();

    // Metrics not listed, such as state_of_charge, keep the scaled value unchanged.
    switch (metric) {
      case temperature:
        convertedValue = bluetoothCharacteristic.getUnit().convertToCelsius(convertedValue);
        break;
      case current:
        convertedValue = bluetoothCharacteristic.getUnit().convertToAmpere(convertedValue);
        break;
      case speed:
        convertedValue =
            bluetoothCharacteristic.getUnit().convertToKilometersPerHour(convertedValue);
        break;
      case voltage:
        convertedValue = bluetoothCharacteristic.getUnit().convertToVolt(convertedValue);
        break;
      case range:
        convertedValue = bluetoothCharacteristic.getUnit().convertToMeters(convertedValue);
        break;
      case total_distance:
        convertedValue = bluetoothCharacteristic.getUnit().convertToMeters(convertedValue);
        break;
      case trip_distance:
        // Last case, so no break is needed.
        convertedValue = bluetoothCharacteristic.getUnit().convertToMeters(convertedValue);
    }

    vehicleDataModel.setData(convertedValue);

    // Without a range characteristic, estimate range from state of charge and configured range
    if (metric.equals(Metric.state_of_charge) && !vehicleConfigModel.hasCharacteristicWithMetric(Metric.range)) {
      // Same model that was just set, so its data is the converted charge: 80 with a configured
      // range of 50000 gives 80 / 100 * 50000 = 40000.
      VehicleDataModel stateOfCharge = vehicleDataModelHandler.get(metric);
      VehicleDataModel range = vehicleDataModelHandler.get(Metric.range);

      range.setData(stateOfCharge.getData() / 100d * vehicleConfigModel.getData().getRange());
    }
  }
}
