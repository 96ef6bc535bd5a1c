package com.valberex.architecture.component.bluetooth.dataparser.model;

import com.valberex.architecture.DefaultConfigProvider;
import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothCharacteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.registry.domain.BluetoothRegistryCharacteristic;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Holds the config of the paired vehicle, which tells how its Bluetooth data is read and written.
 * A config is provided whenever a user vehicle is stored and dropped when there is none.
 */
@EBean(scope = EBean.Scope.Singleton)
public class VehicleConfigModel extends Model<VehicleConfig> {

    @Bean
    UserVehicleModel userVehicleModel;

    /**
     * The chip id the current config was provided for. The config is provided again only when it
     * changes, so the data modifiers' changes survive other updates of the user vehicle.
     */
    private String configChipId;

    private final ObservableListener userVehicleBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (userVehicleModel.isDataAvailable() && userVehicleModel.getData().getChipId() != null) {
                String chipId = userVehicleModel.getData().getChipId();
                if (!isDataAvailable() || !chipId.equals(configChipId)) {
                    configChipId = chipId;
                    setData(DefaultConfigProvider.provide());
                }
            } else if (isDataAvailable()) {
                configChipId = null;
                clear();
            }
        }
    };

    @AfterInject
    void afterInject() {
        userVehicleModel.addListener(userVehicleBinder);
        userVehicleBinder.onDataChanged();
    }

    @Override
    protected VehicleConfig getInitialData() {
        return null;
    }

    /**
     * Deep copy by a JSON round-trip; every array in the config is concretely typed, so it comes
     * back with the same element classes.
     */
    @Override
    protected VehicleConfig clone(VehicleConfig data) {
        return GSON.fromJson(GSON.toJson(data), VehicleConfig.class);
    }

    /**
     * Characteristics, metadata and settings of the config, in that order. Empty without a config.
     */
    private List<BluetoothCharacteristic> getAllBluetoothCharacteristics() {
        List<BluetoothCharacteristic> bluetoothCharacteristics = new ArrayList<>();
        if (!isDataAvailable()) {
            return bluetoothCharacteristics;
        }
        VehicleConfig vehicleConfig = getData();
        if (vehicleConfig.getCharacteristics() != null) {
            bluetoothCharacteristics.addAll(Arrays.asList(vehicleConfig.getCharacteristics()));
        }
        if (vehicleConfig.getMetadata() != null) {
            bluetoothCharacteristics.addAll(Arrays.asList(vehicleConfig.getMetadata()));
        }
        if (vehicleConfig.getVehicleSettings() != null) {
            for (VehicleSettingsGroup group : vehicleConfig.getVehicleSettings()) {
                if (group.getVehicleSettings() != null) {
                    bluetoothCharacteristics.addAll(Arrays.asList(group.getVehicleSettings()));
                }
            }
        }
        return bluetoothCharacteristics;
    }

    public List<BluetoothCharacteristic> getBluetoothCharacteristicsForUUID(String uuid) {
        List<BluetoothCharacteristic> result = new ArrayList<>();
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getUuidInfo() != null && bluetoothCharacteristic.getUuidInfo().getUuid().equalsIgnoreCase(uuid)) {
                result.add(bluetoothCharacteristic);
            }
        }
        return result;
    }

    public List<BluetoothCharacteristic> getBluetoothCharacteristicsForReadRegistryId(String registryId) {
        List<BluetoothCharacteristic> result = new ArrayList<>();
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getReadInfo() != null && bluetoothCharacteristic.getReadInfo().getRegistryId().equalsIgnoreCase(registryId)) {
                result.add(bluetoothCharacteristic);
            }
        }
        return result;
    }

    public List<BluetoothCharacteristic> getBluetoothCharacteristicsForWriteRegistryId(String registryId) {
        List<BluetoothCharacteristic> result = new ArrayList<>();
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getWriteInfo() != null && bluetoothCharacteristic.getWriteInfo().getRegistryId().equalsIgnoreCase(registryId)) {
                result.add(bluetoothCharacteristic);
            }
        }
        return result;
    }

    /**
     * Null if no characteristic, metadata or setting has this identifier.
     */
    public BluetoothCharacteristic getBluetoothCharacteristicForUniqueIdentifier(String uniqueIdentifier) {
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getUniqueIdentifier().equals(uniqueIdentifier)) {
                return bluetoothCharacteristic;
            }
        }
        return null;
    }

    /**
     * The registers to read and write, one entry per characteristic, metadata or setting that uses
     * a register. Null without a config.
     */
    public List<BluetoothRegistryCharacteristic> getBluetoothRegistryData() {
        if (!isDataAvailable()) {
            return null;
        }
        List<BluetoothRegistryCharacteristic> registryData = new ArrayList<>();
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getReadInfo() != null || bluetoothCharacteristic.getWriteInfo() != null) {
                registryData.add(new BluetoothRegistryCharacteristic(bluetoothCharacteristic.getReadInfo(), bluetoothCharacteristic.getWriteInfo()));
            }
        }
        return registryData;
    }

    /**
     * The characteristics addressed by UUID. Null without a config.
     */
    public List<BluetoothCharacteristicInfo> getBluetoothCharacteristicsInfo() {
        if (!isDataAvailable()) {
            return null;
        }
        List<BluetoothCharacteristicInfo> characteristicsInfo = new ArrayList<>();
        for (BluetoothCharacteristic bluetoothCharacteristic : getAllBluetoothCharacteristics()) {
            if (bluetoothCharacteristic.getUuidInfo() != null) {
                characteristicsInfo.add(bluetoothCharacteristic.getUuidInfo());
            }
        }
        return characteristicsInfo;
    }

    public boolean hasCharacteristicWithMetric(Metric metric) {
        return getCharacteristicByMetric(metric) != null;
    }

    /**
     * The first characteristic of the metric, or null.
     */
    public Characteristic getCharacteristicByMetric(Metric metric) {
        if (!isDataAvailable() || getData().getCharacteristics() == null) {
            return null;
        }
        for (Characteristic characteristic : getData().getCharacteristics()) {
            if (characteristic.getMetric() == metric) {
                return characteristic;
            }
        }
        return null;
    }

    public List<Metric> getMetrics() {
        List<Metric> metrics = new ArrayList<>();
        if (!isDataAvailable() || getData().getCharacteristics() == null) {
            return metrics;
        }
        for (Characteristic characteristic : getData().getCharacteristics()) {
            metrics.add(characteristic.getMetric());
        }
        return metrics;
    }

    /**
     * The state of the metric's characteristic whose value equals the given value (fraction
     * dropped), or null.
     */
    public State getMetricStateForValue(Metric metric, Double value) {
        Characteristic characteristic = getCharacteristicByMetric(metric);
        if (characteristic == null || characteristic.getStates() == null || value == null) {
            return null;
        }
        for (State state : characteristic.getStates()) {
            if (state.getValue() == value.longValue()) {
                return state;
            }
        }
        return null;
    }

    /**
     * The value of the state after the one holding currentValue; after the last state, or for a
     * value that has no state, the first state's value. Without states the value stays as it is.
     */
    public long getNextValueForCharacteristic(Characteristic characteristic, long currentValue) {
        State[] states = characteristic.getStates();
        if (states == null || states.length == 0) {
            return currentValue;
        }
        for (int i = 0; i < states.length; i++) {
            if (states[i].getValue() == currentValue) {
                return states[(i + 1) % states.length].getValue();
            }
        }
        return states[0].getValue();
    }

    /**
     * Empty without a config.
     */
    public VehicleSettingsGroup[] getSettings() {
        if (!isDataAvailable() || getData().getVehicleSettings() == null) {
            return new VehicleSettingsGroup[0];
        }
        return getData().getVehicleSettings();
    }

    public VehicleSetting getVehicleSettingByUniqueIdentifier(String uniqueIdentifier) {
        for (VehicleSettingsGroup group : getSettings()) {
            if (group.getVehicleSettings() == null) {
                continue;
            }
            for (VehicleSetting vehicleSetting : group.getVehicleSettings()) {
                if (vehicleSetting.getUniqueIdentifier().equals(uniqueIdentifier)) {
                    return vehicleSetting;
                }
            }
        }
        return null;
    }

    public boolean hasSettings() {
        return getSettings().length > 0;
    }

    public boolean hasMetadata() {
        return isDataAvailable() && getData().getMetadata() != null && getData().getMetadata().length > 0;
    }
}
