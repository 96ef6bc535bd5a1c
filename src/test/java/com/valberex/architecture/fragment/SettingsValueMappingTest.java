/*
 * Drives the Coboc settings fragment with models set by hand and a component that only records
 * write requests, so no vehicle or host is involved. A raw value maps to a UI value as min + raw ×
 * multiplier − offset, and writing maps the other way, as the examples below trace. Restoring
 * defaults here writes only the setting whose shown value differs from its default. A slider
 * change is checked after its start, change and end calls.
 */
package com.valberex.architecture.fragment;

import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.unitprinter.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Settings: UI value = min + raw × multiplyer − offset, and what is written reads back as the value chosen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsValueMappingTest {

    @Test
    public void writtenRawValuesReadBackAsTheChosenValues() {
        // The two settings are built alike by setting() and read byte [1] or byte [2], masked to
        // 0..255.
        VehicleSetting changed = setting("[1] & 0xFF");
        VehicleSetting atDefault = setting("[2] & 0xFF");
        List<BluetoothWriteRequest> written = new ArrayList<>();
        CobocVehicleSettingsFeatureFragment fragment = new CobocVehicleSettingsFeatureFragment();
        fragment.vehicleConfigModel = new VehicleConfigModel();
        fragment.vehicleConfigModel.setData(new VehicleConfig(null, null, new VehicleSettingsGroup[]{
                new VehicleSettingsGroup(0L, "ic_assist_1", "text_mode_settings_normal", new VehicleSetting[]{changed, atDefault})}, 80000));
        fragment.vehicleSettingsValueModel = new VehicleSettingsValueModel();
        LinkedHashMap<String, Long> raw = new LinkedHashMap<>();
        // With multiplier 0.5, minimum 0 and offset 2, raw 30 shows 0 + 30 × 0.5 − 2 = 13, and raw
        // 24 shows 0 + 12 − 2 = 10, the default.
        raw.put(changed.getUniqueIdentifier(), 30L);
        raw.put(atDefault.getUniqueIdentifier(), 24L);
        fragment.vehicleSettingsValueModel.setData(raw);
        // The override stands in for the Bluetooth path and collects every request in order, so
        // written.get(0) and written.get(1) are the first and second writes.
        fragment.valberexUserVehicleDataParserComponent = new ValberexUserVehicleDataParserComponent() {
            @Override
            public void handleWriteRequest(List<BluetoothWriteRequest> requests) {
                written.addAll(requests);
            }
        };

        // raw 30 shows 13, raw 24 shows 10 (the default): restoring writes the first one only
        fragment.restoreDefaults();
        assertEquals(1, written.size());
        assertEquals(changed.getUniqueIdentifier(), written.get(0).getBluetoothCharacteristicId());
        // 24 is the raw value that shows the default 10.
        assertEquals(24, written.get(0).getNewValue());

        // a slider at 65 % of 0..20 chooses 13, written as the raw 30 that shows 13
        fragment.onSettingsChangeStarted();
        // The second argument is a percentage of the slider: 65 % of 0..20 is 13.
        fragment.onSettingChanged(atDefault.getUniqueIdentifier(), 65);
        fragment.onSettingsChangeEnded();
        // 13 is written as (13 − 0 + 2) / 0.5 = 30 raw.
        assertEquals(30, written.get(1).getNewValue());
    }

    private static VehicleSetting setting(String calculation) {
        // As the formula uses them: multiplier 0.5, default 10, minimum 0, maximum 20 and offset 2
        // last; registers 00C5 and 00B1 are both parsed with the same calculation.
        return new VehicleSetting(null, "text_assistance_level", 0.5, 10L, 0L, 20L, Unit.integer, VehicleSetting.SettingType.slider, null,
                new RegistryDataParseInfo("00C5", calculation, DataType.unsigned), new RegistryDataParseInfo("00B1", calculation, DataType.unsigned), null, 2);
    }
}
