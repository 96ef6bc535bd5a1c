/*
 * A stored user and a stub vehicle with a known chip id are set up before launch. The pair button
 * opens the pairing screen, and the test picks the vehicle once it is listed. When pairing ends
 * the app is back on the main screen. The chip id must then appear both in the local vehicle model
 * and on the server's user record.
 */
package com.valberex.architecture.activity.vehiclepairing;

import android.app.Activity;
import android.widget.ListView;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J15: from the main screen the rider scans, picks the vehicle in range and it becomes theirs. */
@RunWith(RobolectricTestRunner.class)
public class PairFromMainScreenTest {

    @Test
    public void thePickedVehicleBecomesTheUsersVehicle() throws Exception {
        String email = Accounts.storedUser(null);
        // Puts a stub vehicle with this chip id in range before the app starts to scan.
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, () -> SessionModel_.getInstance_(Host.app()).isDataAvailable());
        main.findViewById(R.id.bPairVehicle).performClick();
        Activity pairing = host.runUntil(5000, () -> host.activity() instanceof VehiclePairingActivity_);
        // More than one row is required because the vehicle is picked at position 1.
        host.runUntil(10000, () -> pairing.findViewById(R.id.listView) != null && ((ListView) pairing.findViewById(R.id.listView)).getCount() > 1);
        ListView list = pairing.findViewById(R.id.listView);
        // The adapter's own id for position 1 is passed, so the click carries the same id a real
        // tap would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Pairing includes a server round trip, so this wait allows 15000 ms.
        host.runUntil(15000, () -> host.activity() instanceof MainActivity_);
        assertEquals("A1B2C3D4", UserVehicleModel_.getInstance_(Host.app()).getData().getChipId());
        assertEquals("A1B2C3D4", Host.server().store().userByEmail(email).vehicleChipId);
    }
}
