/*
 * Adjusts the vehicle configuration to the firmware version. From version 3.34 on, the config
 * carries both assist mode settings groups and an assist_level characteristic. Below that, or with
 * an unknown version, it keeps only the first group and no assist_level characteristic. The object
 * listens to the config and metadata value models and acts only once both have data. The version
 * comes from config metadata entries whose values sit in the metadata value model. Each path edits
 * the current config object and hands it back through setData.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CobocAssistModeAdder implements ObservableListener {
    @Bean
    VehicleConfigModel vehicleConfigModel;
    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;

    /**
     * Group 0 alone is used below 3.34, the whole array from 3.34 on. Both groups hold the same
     * three setting names and differ in icon, name and the registry byte positions they parse.
     */
    VehicleSettingsGroup[] vehicleSettings = {
            new VehicleSettingsGroup(0L, "ic_assist_1", "text_mode_settings_normal",
                    new VehicleSetting[]{
                            new VehicleSetting(null, "text_assistance_level", 1.0, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[1] & 0xF0 >> 4", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[5] & 0xF0 >> 4", DataType.unsigned), null, 1),
                            new VehicleSetting(null, "text_start_boost", 1.0, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[1] & 0x0F", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[5] & 0x0F", DataType.unsigned), null, 1),
                            new VehicleSetting(null, "text_additional_support", 1.0, 1L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[0] & 0x0F", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[4] & 0x0F", DataType.unsigned), null, 1)
                    }),
            new VehicleSettingsGroup(0L, "ic_assist_2", "text_mode_settings_boost",
                    new VehicleSetting[]{
                            new VehicleSetting(null, "text_assistance_level", 1.0, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[5] & 0xF0 >> 4", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[7] & 0xF0 >> 4", DataType.unsigned), null, 1),
                            new VehicleSetting(null, "text_start_boost", 1.0, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[5] & 0x0F", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[7] & 0x0F", DataType.unsigned), null, 1),
                            new VehicleSetting(null, "text_additional_support", 1.0, 1L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                                    new RegistryDataParseInfo("00C5", "[4] & 0x0F", DataType.unsigned),
                                    new RegistryDataParseInfo("00B1", "[6] & 0x0F", DataType.unsigned), null, 1)})};

    @AfterInject
    void afterInject() {
        vehicleConfigModel.addListener(this);
        vehicleMetadataValueModel.addListener(this);
    }

    @Override
    public void onDataChanged() {
        // Both models are needed because the version lookup reads the config's metadata list and
        // the metadata value map.
        if (!vehicleConfigModel.isDataAvailable() || !vehicleMetadataValueModel.isDataAvailable()) {
            return;
        }
        // The threshold is 3 + 34/35, about 3.971. Version 3.40 gives about 3.976 and takes the
        // add path; 3.5 gives 3.833 and the remove path; 4.0 gives 4.0 and the add path. An
        // unknown version yields -1 and always takes the remove path.
        if (vehicleMetadataValueModel.isDataAvailable() && getFirmwareVersionFromMetadata() >= versionValue(3, 34)) {
            vehicleConfigModel.setData(addAssistLevelToVehicleConfig(vehicleConfigModel.getData()));
        } else {
            vehicleConfigModel.setData(removeAssistLevelFromVehicleConfig(vehicleConfigModel.getData()));
        }
    }

    /**
     * Edits the given config in place and returns that same object.
     */
    private VehicleConfig removeAssistLevelFromVehicleConfig(VehicleConfig vehicleConfig) {
        // With exactly one settings group the config is returned as it is, characteristics
        // included.
        if (vehicleConfig.getVehicleSettings().length == 1) {
            return vehicleConfig;
        }

        List<Characteristic> characteristicsNew = new ArrayList<>();

        // Every characteristic with the assist_level metric is dropped; the rest keep their order.
        for (Characteristic characteristic : Arrays.asList(vehicleConfig.getCharacteristics())) {
            if (characteristic.getMetric() == Metric.assist_level) {
                continue;
            }
            characteristicsNew.add(characteristic);
        }

        vehicleConfig.setCharacteristics(characteristicsNew.toArray(new Characteristic[0]));
        vehicleConfig.setVehicleSettings(new VehicleSettingsGroup[]{vehicleSettings[0]});

        return vehicleConfig;
    }

    private VehicleConfig addAssistLevelToVehicleConfig(VehicleConfig vehicleConfig) {
        // With exactly two groups the config is returned as it is, so a repeat call adds nothing.
        if (vehicleConfig.getVehicleSettings().length == 2) {
            return vehicleConfig;
        }
        List<Characteristic> characteristics = new ArrayList<>(Arrays.asList(vehicleConfig.getCharacteristics()));

        // Prevents a second assist_level characteristic when the config already has one but not
        // both groups.
        if (!hasAsssistLevel(characteristics)) {
            // The two states, 1 and 2, use the same icons as the two settings groups.
            Characteristic assistLevelCharacteristic = new Characteristic(Metric.assist_level, Unit.integer,
                    1.0, new State[]{new State(1L, "text_1", "ic_assist_1"), new State(2L, "text_2", "ic_assist_2")},
                    new RegistryDataParseInfo("00B1", "[3] & 0xF0 >> 4", DataType.unsigned),
                    new RegistryDataParseInfo("00C3", "[6] & 0x0F", DataType.unsigned), null);
            characteristics.add(assistLevelCharacteristic);
        }

        vehicleConfig.setCharacteristics(characteristics.toArray(new Characteristic[0]));
        vehicleConfig.setVehicleSettings(vehicleSettings);

        return vehicleConfig;
    }

    /**
     * Scans the whole list and reports whether any entry has the assist_level metric; an empty
     * list gives false.
     */
    private boolean hasAsssistLevel(List<Characteristic> characteristics) {
        boolean hasAsssistLevel = false;
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getMetric() == Metric.assist_level) {
                hasAsssistLevel = true;
            }
        }
        return hasAsssistLevel;
    }

    /**
     * Builds a comparable version value from the main and sub parts, ordered by main part and then
     * by sub part as whole numbers. A part without a stored value stays -1 and gives -1.
     */
    private double getFirmwareVersionFromMetadata() {
        // The config's metadata says which unique identifiers hold the main and sub version, found
        // by name resource; the map gives their values.
        LinkedHashMap<String, Long> map = (LinkedHashMap<String, Long>) vehicleMetadataValueModel.getData();
        Metadata[] metaDataArray = vehicleConfigModel.getData().getMetadata();

        long firmwareVersionMainPart = -1;
        long firmwareVersionSubPart = -1;

        // Other names are ignored. If several entries share a version name, the last one with a
        // stored value wins.
        for (Metadata metaData : metaDataArray) {
            switch (metaData.getNameRes()) {
                case "text_firmware_main_version":
                    if (map.containsKey(metaData.getUniqueIdentifier())) {
                        firmwareVersionMainPart = map.get(metaData.getUniqueIdentifier());
                    }
                    break;
                case "text_firmware_sub_version":
                    if (map.containsKey(metaData.getUniqueIdentifier())) {
                        firmwareVersionSubPart = map.get(metaData.getUniqueIdentifier());
                    }
                    break;
            }
        }

        // Either part missing yields -1, which fails the 3.34 check in onDataChanged.
        if (firmwareVersionMainPart < 0 || firmwareVersionSubPart < 0) {
            return -1;
        }
        return versionValue(firmwareVersionMainPart, firmwareVersionSubPart);
    }

    /**
     * sub/(sub+1) grows with sub but stays below 1, so the main part always dominates. Examples: 3
     * and 9 give 3.9, 3 and 34 give about 3.971, and 4 and 0 give 4.0. Parts must not be -1; the
     * caller returns early in that case.
     */
    private static double versionValue(long mainPart, long subPart) {
        return mainPart + subPart / (subPart + 1.0);
    }
}
