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
import static org.junit.Assert.assertTrue;

/** J09: the paired vehicle is found by its chip id, authenticated, and its registers become metrics. */
@RunWith(RobolectricTestRunner.class)
public class LinkToPairedVehicleTest {

    @Test
    public void thePairedVehicleIsLinkedAndItsRegistersParsed() throws Exception {
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        Accounts.remember(email, "secret1");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        BluetoothAuthenticationStateModel_ auth = BluetoothAuthenticationStateModel_.getInstance_(Host.app());
        VehicleDataModelHandler_ data = VehicleDataModelHandler_.getInstance_(Host.app());
        host.runUntil(20000, () -> Boolean.TRUE.equals(auth.getData()) && data.get(Metric.state_of_charge).isDataAvailable());
        assertEquals(87, data.get(Metric.state_of_charge).getData(), 0.5);
    }
}
