/*
 * Builds a built-in VehicleConfig from literal tables of live characteristics, metadata fields and
 * two groups of adjustable settings. Each entry is tied to a RegistryDataParseInfo that names a
 * four-character hex id, an expression over indexed bytes, and whether the value is signed. Every
 * call to provide builds new objects, so callers can hold or change the result without affecting
 * later calls.
 */
package com.valberex.architecture;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.unitprinter.Unit;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfigProvider {

    public static VehicleConfig provide() {

        // An anonymous ArrayList subclass whose initializer adds the entries; their order here
        // becomes the order of the array handed to VehicleConfig.
        List<Characteristic> characteristics = new ArrayList<Characteristic>() {{
            // Plain numeric entries pass null for the states and for the first parse info, with
            // their single parse info in the next slot. The third argument differs per metric, for
            // example 0.01 for voltage and current and 13.05 for speed.
            add(new Characteristic(Metric.state_of_charge, Unit.percent, 1, null, null,
                new RegistryDataParseInfo("00C4", "[5] & 0xFF + [4] & 0xFF << 8", DataType.unsigned), null));
            add(new Characteristic(Metric.voltage, Unit.volt, 0.01, null, null,
                new RegistryDataParseInfo("00C3", "[3] & 0xFF + [2] & 0xFF << 8", DataType.unsigned), null));
            // Current and temperature are the only characteristics marked signed.
            add(new Characteristic(Metric.current, Unit.ampere, 0.01, null, null,
                new RegistryDataParseInfo("00C3", "[5] & 0xFF + [4] & 0xFF << 8", DataType.signed), null));
            add(new Characteristic(Metric.speed, Unit.meter_per_hour, 13.05, null, null,
                new RegistryDataParseInfo("00C3", "[1] & 0xFF + [0] & 0xFF << 8", DataType.unsigned), null));
            add(new Characteristic(Metric.range, Unit.meter, 1000, null, null,
                new RegistryDataParseInfo("00C5", "[3] & 0xFF + [2] & 0xFF << 8", DataType.unsigned), null));
            add(new Characteristic(Metric.temperature, Unit.celsius, 1, null, null,
                new RegistryDataParseInfo("00C4", "[7] & 0xFF + [6] & 0xFF << 8", DataType.signed), null));
            // The only four-byte read, with byte 0 under the largest shift (24) and byte 3
            // unshifted; the six entries above each take two bytes, with the lower index shifted
            // by 8.
            add(new Characteristic(Metric.total_distance, Unit.kilometer, 0.00037, null, null,
                new RegistryDataParseInfo("00C4", "[0] & 0xFF << 24 + [1] & 0xFF << 16 + [2] & 0xFF << 8 + [3] & 0xFF", DataType.unsigned), null));
            // Lights and assist_level carry a State array that maps a value to text and icon
            // names, plus two parse infos, one from id 00B1 and one from 00C3.
            add(new Characteristic(Metric.lights, Unit.integer, 1, new State[]{
                new State(0L, "text_off", "ic_light_0"),
                new State(1L, "text_on", "ic_light_1")
            }, new RegistryDataParseInfo("00B1", "[3] & 0x01", DataType.unsigned),
                new RegistryDataParseInfo("00C3", "[6] & 0x80 >> 7", DataType.unsigned), null));
            add(new Characteristic(Metric.assist_level, Unit.integer, 1, new State[]{
                new State(1L, "text_1", "ic_assist_1"),
                new State(2L, "text_2", "ic_assist_2")
            }, new RegistryDataParseInfo("00B1", "[3] & 0xF0 >> 4", DataType.unsigned),
                new RegistryDataParseInfo("00C3", "[6] & 0x0F", DataType.unsigned), null));
        }};

        // Each metadata field reads a single byte: bytes 0 to 5 of 00C1 and bytes 0 and 1 of 00C2,
        // where each main version takes the higher index of its pair and the sub version the
        // lower.
        Metadata[] metadata = new Metadata[]{
            new Metadata("text_firmware_main_version", new RegistryDataParseInfo("00C1", "[1] & 0xFF", DataType.unsigned)),
            new Metadata("text_firmware_sub_version", new RegistryDataParseInfo("00C1", "[0] & 0xFF", DataType.unsigned)),
            new Metadata("text_hardware_main_version", new RegistryDataParseInfo("00C1", "[3] & 0xFF", DataType.unsigned)),
            new Metadata("text_hardware_sub_version", new RegistryDataParseInfo("00C1", "[2] & 0xFF", DataType.unsigned)),
            new Metadata("text_ui_version", new RegistryDataParseInfo("00C1", "[5] & 0xFF", DataType.unsigned)),
            new Metadata("text_motor_model", new RegistryDataParseInfo("00C1", "[4] & 0xFF", DataType.unsigned)),
            new Metadata("text_year_of_production", new RegistryDataParseInfo("00C2", "[1] & 0xFF", DataType.unsigned)),
            new Metadata("text_production_charge_number", new RegistryDataParseInfo("00C2", "[0] & 0xFF", DataType.unsigned))
        };

        // The two groups hold the same three settings and ids and differ only in icon, title and
        // byte positions: normal uses bytes 0 and 1 of 00C5 and 4 and 5 of 00B1, while boost uses
        // 4 and 5 of 00C5 and 6 and 7 of 00B1.
        VehicleSettingsGroup[] vehicleSettingsGroups = new VehicleSettingsGroup[]{
            new VehicleSettingsGroup(0L, "ic_assist_1", "text_mode_settings_normal", new VehicleSetting[]{
                new VehicleSetting(null, "text_assistance_level", 1D, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[1] & 0xF0 >> 4", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[5] & 0xF0 >> 4", DataType.unsigned), null, 1),
                new VehicleSetting(null, "text_start_boost", 1D, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[1] & 0x0F", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[5] & 0x0F", DataType.unsigned), null, 1),
                new VehicleSetting(null, "text_additional_support", 1D, 1L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[0] & 0x0F", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[4] & 0x0F", DataType.unsigned), null, 1)
            }),
            new VehicleSettingsGroup(0L, "ic_assist_2", "text_mode_settings_boost", new VehicleSetting[]{
                new VehicleSetting(null, "text_assistance_level", 1D, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[5] & 0xF0 >> 4", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[7] & 0xF0 >> 4", DataType.unsigned), null, 1),
                new VehicleSetting(null, "text_start_boost", 1D, 7L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[5] & 0x0F", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[7] & 0x0F", DataType.unsigned), null, 1),
                new VehicleSetting(null, "text_additional_support", 1D, 1L, 0L, 10L, Unit.integer, VehicleSetting.SettingType.slider, null,
                    new RegistryDataParseInfo("00C5", "[4] & 0x0F", DataType.unsigned),
                    new RegistryDataParseInfo("00B1", "[6] & 0x0F", DataType.unsigned), null, 1)
            })
        };

        // toArray gets an array sized to the list, so that array is filled directly rather than a
        // new one being allocated.
        return new VehicleConfig(characteristics.toArray(new Characteristic[characteristics.size()]), metadata, vehicleSettingsGroups, null, 80000);
    }
}
