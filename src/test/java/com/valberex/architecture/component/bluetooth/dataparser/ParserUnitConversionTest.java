/*
 * Builds the data parser by hand with new models, gives it a vehicle config of seven register
 * characteristics, and sends two raw register frames. Each value is cut from its frame,
 * multiplied, then converted to the app's unit, and the results are read back from the shared
 * vehicle data handler. Range has no characteristic of its own, so its value shows how range is
 * derived from charge and the config's last argument.
 */
package com.valberex.architecture.component.bluetooth.dataparser;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.unitprinter.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Register values become metrics: raw × multiplier, then to km/h, V, A, °C and m; range from charge when the config has none. */
@RunWith(RobolectricTestRunner.class)
public class ParserUnitConversionTest {

    @Test
    public void valuesAreScaledAndConvertedToTheAppsUnits() {
        ValberexUserVehicleDataParserComponent parser = new ValberexUserVehicleDataParserComponent();
        // The models are assigned directly in place of injection, and each is a fresh instance so
        // no state leaks in from elsewhere.
        parser.vehicleConfigModel = new VehicleConfigModel();
        parser.vehicleSettingsValueModel = new VehicleSettingsValueModel();
        parser.vehicleMetadataValueModel = new VehicleMetadataValueModel();
        // The data handler is the application-wide instance, and the parser writes the converted
        // metrics into it.
        VehicleDataModelHandler data = VehicleDataModelHandler_.getInstance_(RuntimeEnvironment.getApplication());
        parser.vehicleDataModelHandler = data;
        // Each expression reads a big-endian 16-bit value or a single byte, and the final 40000 is
        // what range scales from.
        parser.vehicleConfigModel.setData(new VehicleConfig(new Characteristic[]{
                metric(Metric.speed, Unit.miles_per_hour, 0.1, "00C3", "[1] & 0xFF + [0] & 0xFF << 8", DataType.unsigned),
                metric(Metric.voltage, Unit.milliVolt, 1, "00C3", "[3] & 0xFF + [2] & 0xFF << 8", DataType.unsigned),
                metric(Metric.current, Unit.ampere, 0.01, "00C3", "[5] & 0xFF + [4] & 0xFF << 8", DataType.signed),
                metric(Metric.temperature, Unit.fahrenheit, 1, "00C3", "[7] & 0xFF + [6] & 0xFF << 8", DataType.signed),
                metric(Metric.total_distance, Unit.miles, 1, "00C4", "[1] & 0xFF + [0] & 0xFF << 8", DataType.unsigned),
                metric(Metric.trip_distance, Unit.feet, 1, "00C4", "[4] & 0xFF + [3] & 0xFF << 8", DataType.unsigned),
                metric(Metric.state_of_charge, Unit.percent, 1, "00C4", "[2] & 0xFF", DataType.unsigned)
        }, null, null, 40000));

        // Frame 00C3 gives: speed 200 × 0.1 = 20 mph = 32.1868 km/h; voltage 0x8E94 = 36500 mV =
        // 36.5 V; current signed 0xFF38 = -200 × 0.01 = -2.0 A; temperature 50 °F = 10 °C.
        parser.onRegistryChanged("00C3", new byte[]{0x00, (byte) 0xC8, (byte) 0x8E, (byte) 0x94, (byte) 0xFF, 0x38, 0x00, 0x32});
        // Frame 00C4 gives: total distance 10 miles = 16093.4 m; trip distance 0x0148 = 328 ft ≈
        // 99.974 m; charge 50%.
        parser.onRegistryChanged("00C4", new byte[]{0x00, 0x0A, 50, 0x01, 0x48, 0, 0, 0});
        assertEquals(32.1868, data.get(Metric.speed).getData(), 1e-4);
        assertEquals(36.5, data.get(Metric.voltage).getData(), 1e-9);
        assertEquals(-2.0, data.get(Metric.current).getData(), 1e-9);
        assertEquals(10.0, data.get(Metric.temperature).getData(), 1e-9);
        assertEquals(16093.4, data.get(Metric.total_distance).getData(), 1e-6);
        assertEquals(99.974, data.get(Metric.trip_distance).getData(), 1e-3);
        // With no range characteristic, range is 50% of 40000 = 20000.
        assertEquals(20000.0, data.get(Metric.range).getData(), 1e-9);
    }

    /**
     * Builds a characteristic that has only a metric, a unit, a multiplier and one register read
     * rule, and leaves every other slot null.
     */
    private static Characteristic metric(Metric metric, Unit unit, double multiplier, String registryId, String calculation, DataType type) {
        return new Characteristic(metric, unit, multiplier, null, null, new RegistryDataParseInfo(registryId, calculation, type), null);
    }
}
