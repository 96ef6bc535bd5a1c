/*
 * Pairs a stored account with an installed stub vehicle, launches the app and waits for
 * authentication and the first parsed data. It then changes two registers on the vehicle and
 * checks the metrics derived from them again. All values come from the shared
 * VehicleDataModelHandler_, so the second half passes only if later register changes reach the app
 * after the first read.
 */
package com.valberex.architecture.component.vehicle;

import com.valberex.architecture.Accounts;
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
 * J09: the paired vehicle is found by its chip id and authenticated; its registers are read, and
 * later notified, and become metrics through the vehicle config.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkToPairedVehicleTest {

    @Test
    public void thePairedVehicleIsLinkedAndItsRegistersParsed() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        vehicle.setRiding(false);
        Host host = new Host();
        host.launch();
        BluetoothAuthenticationStateModel_ authentication = BluetoothAuthenticationStateModel_.getInstance_(Host.app());
        VehicleDataModelHandler_ data = VehicleDataModelHandler_.getInstance_(Host.app());
        // Waiting on temperature as well as authentication makes sure the first register read has
        // been parsed before any value is checked.
        host.runUntil(20000, () -> authentication.getData() && data.get(Metric.temperature).isDataAvailable());
        // 87 and 1234500 are the values the installed vehicle starts with; the tolerance of 1
        // absorbs rounding in the distance.
        assertEquals(87, data.get(Metric.state_of_charge).getData(), 0);
        assertEquals(1234500, data.get(Metric.total_distance).getData(), 1);

        // 00C4: 2700 × 0.37 m, 42 %, -5 °C; 00C3: 1533 × 13.05 m/h
        vehicle.setRegister("00C4", new byte[]{0, 0, 0x0A, (byte) 0x8C, 0, 42, (byte) 0xFF, (byte) 0xFB});
        // 0x05FD is 1533, and 1533 × 13.05 = 20005.65 m/h, which matches the 20.00565 asserted for
        // speed after dividing by 1000.
        vehicle.setRegister("00C3", new byte[]{0x05, (byte) 0xFD, 0x0F, (byte) 0xA0, 0, 0x0F, 1, 0});
        // Each condition names a value from a different register, so neither register can still be
        // pending when the asserts run.
        host.runUntil(5000, () -> data.get(Metric.temperature).getData() == -5 && data.get(Metric.speed).getData() > 0);
        assertEquals(42, data.get(Metric.state_of_charge).getData(), 0);
        // 0x0A8C is 2700, and 2700 × 0.37 gives 999; the bytes 0xFF 0xFB read as a signed 16-bit
        // value give the −5 waited on above.
        assertEquals(999, data.get(Metric.total_distance).getData(), 1e-6);
        assertEquals(20.00565, data.get(Metric.speed).getData(), 1e-9);
        assertEquals(40.0, data.get(Metric.voltage).getData(), 1e-9);
    }
}
