/*
 * Links a vehicle whose 00B2 register is set and checks what the Coboc modifiers do. It covers
 * which metrics and settings the config gets, that 00B2 is written back, that power is derived
 * from voltage and current, how the alternate light bit is read, and that a lights command is
 * logged once. Values are read from the shared config and data models, so each check first waits
 * for the matching update.
 */
package com.valberex.architecture.datamodifier;

import android.app.Activity;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: the Coboc modifiers on a vehicle with firmware 3.42 and UI version 10, linked. */
@RunWith(RobolectricTestRunner.class)
public class CobocDataModifiersTest {

    @Test
    public void theModifiersShapeTheVehiclesData() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        // Set before launch, so these eight bytes are what the first read of 00B2 returns.
        vehicle.setRegister("00B2", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(20000, () -> Boolean.TRUE.equals(BluetoothAuthenticationStateModel_.getInstance_(main).getData()));
        VehicleConfigModel_ config = VehicleConfigModel_.getInstance_(main);
        VehicleDataModelHandler_ data = VehicleDataModelHandler_.getInstance_(main);
        // The wait requires exactly one 00B3 frame, so a repeated write would make it time out.
        host.runUntil(5000, () -> vehicle.writtenFrames("00B3").size() == 1 && data.get(Metric.power).isDataAvailable());
        assertTrue(config.getMetrics().containsAll(Arrays.asList(Metric.assist_level, Metric.lights, Metric.power)));
        assertEquals(2, config.getSettings().length);
        // 00B2 is read and written back as it was
        assertArrayEquals(new byte[]{0, (byte) 0xB2, 1, 2, 3, 4, 5, 6, 7, 8}, vehicle.writtenFrames("00B2").get(0));
        // Power must equal voltage × current taken from the same data model, to within 1e-9.
        assertEquals(data.get(Metric.voltage).getData() * data.get(Metric.current).getData(), data.get(Metric.power).getData(), 1e-9);

        // before the light fix, the alternate light bit (00C3 byte 7 bit 0) counts as lights on
        byte[] state = vehicle.register("00C3");
        // The whole register is set each time, so byte 7 is the only difference between the two
        // writes.
        state[7] = 1;
        vehicle.setRegister("00C3", state);
        host.runUntil(3000, () -> data.get(Metric.lights).getData() == 1.0);
        state[7] = 0;
        vehicle.setRegister("00C3", state);
        host.runUntil(3000, () -> data.get(Metric.lights).getData() == 0.0);

        // the time from the lights command to the vehicle's feedback is logged
        main.findViewById(R.id.bLights).performClick();
        // The lights were left off above, so the click turns them on and the vehicle's feedback
        // sets the metric to 1.0.
        host.runUntil(3000, () -> data.get(Metric.lights).getData() == 1.0);
        // The count must be exactly one, so neither of the earlier bit toggles logged the event;
        // only the command did.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.startsWith("event lights_value_changed")).count());
    }
}
