package com.valberex.architecture.datamodifier;

import android.app.Activity;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J17: a vehicle whose radio firmware (25042016) sends no register notifications, with firmware
 * 3.18, which reports no light feedback: registers are polled, temperature comes from its own
 * characteristic, and the lights show what the app last wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRadioFirmwareTest {

    @Test
    public void registersArePolledAndLightsFollowTheCommands() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        vehicle.setRadioFirmware("25042016", false);
        vehicle.setRegister("00C1", new byte[]{18, 3, 1, 2, 3, 10, 0, 0});
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(20000, () -> Boolean.TRUE.equals(BluetoothAuthenticationStateModel_.getInstance_(main).getData()));
        VehicleDataModelHandler_ data = VehicleDataModelHandler_.getInstance_(main);
        host.run(3000);
        main.findViewById(R.id.bLights).performClick();
        host.runUntil(3000, () -> data.get(Metric.lights).getData() == 1.0);
        main.findViewById(R.id.bLights).performClick();
        host.runUntil(3000, () -> data.get(Metric.lights).getData() == 0.0 && (vehicle.register("00C3")[6] & 0x80) == 0);

        // the vehicle stops and (wrongly) reports its lights on; only polling brings the new values
        vehicle.setRiding(false);
        byte[] state = vehicle.register("00C3");
        state[0] = 0;
        state[1] = 0;
        state[6] |= 0x80;
        vehicle.setRegister("00C3", state);
        host.runUntil(5000, () -> data.get(Metric.speed).getData() == 0.0);
        assertEquals(0.0, data.get(Metric.lights).getData(), 0);
        // in tenths from 155d, near the whole degrees of 00C4
        byte[] battery = vehicle.register("00C4");
        assertEquals((battery[6] << 8) | (battery[7] & 0xFF), data.get(Metric.temperature).getData(), 0.6);
    }
}
