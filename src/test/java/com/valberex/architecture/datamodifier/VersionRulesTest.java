/*
 * Feeds version metadata straight into the metadata value model and reads back the config the
 * modifiers produce, without any vehicle. Each helper call sets the metadata for one version and
 * asserts on the shared config model, so the calls in a test run in order on the same state.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.DefaultConfigProvider;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

/** J17: the features the Coboc modifiers give a vehicle config by the firmware and UI versions the vehicle reports. */
@RunWith(RobolectricTestRunner.class)
public class VersionRulesTest {

    /**
     * 3.33 and 3.34 bracket the boundary, and 3.5 checks that the sub version is compared as a
     * number, since 5 is below 34.
     */
    @Test
    public void assistModeComesWithFirmware334AndLater() {
        assertAssistMode(3, 5, false);
        assertAssistMode(3, 33, false);
        assertAssistMode(3, 34, true);
        assertAssistMode(4, 0, true);
    }

    /**
     * The expected results alternate between true and false on every call, so a result left over
     * from the previous call cannot pass.
     */
    @Test
    public void lightsComeWithUiVersions8And10And11() {
        assertLights(8L, true);
        assertLights(9L, false);
        assertLights(10L, true);
        assertLights(null, false);
        assertLights(11L, true);
        assertLights(5L, false);
    }

    private static void assertAssistMode(long main, long sub, boolean expected) {
        VehicleConfigModel_ config = VehicleConfigModel_.getInstance_(Host.app());
        // The config is reset to the default first, so settings and metrics added by an earlier
        // call don't carry over.
        config.setData(DefaultConfigProvider.provide());
        reported(main, sub, 10L);
        String version = main + "." + sub;
        // With assist mode there are two settings, without it one; the version string names the
        // failing case.
        assertEquals(version, expected ? 2 : 1, config.getSettings().length);
        assertEquals(version, expected, config.getMetrics().contains(Metric.assist_level));
    }

    private static void assertLights(Long uiVersion, boolean expected) {
        VehicleConfigModel_ config = VehicleConfigModel_.getInstance_(Host.app());
        // Firmware 3.42 is fixed here, above 3.34, so only the UI version varies between calls.
        reported(3, 42, uiVersion);
        assertEquals("UI " + uiVersion, expected, config.getMetrics().contains(Metric.lights));
    }

    /** The metadata values parsed from register 00C1: firmware main and sub version, UI version. */
    private static void reported(long main, long sub, Long uiVersion) {
        LinkedHashMap<String, Long> metadata = new LinkedHashMap<>();
        // Keys are the register id, the byte index and the 0xFF mask; byte 1 carries the main
        // version and byte 0 the sub version.
        metadata.put("00C110xFF", main);
        metadata.put("00C100xFF", sub);
        // A null UI version leaves the key out, so the modifiers see no UI version at all rather
        // than zero.
        if (uiVersion != null) {
            metadata.put("00C150xFF", uiVersion);
        }
        VehicleMetadataValueModel_.getInstance_(Host.app()).setData(metadata);
    }
}
