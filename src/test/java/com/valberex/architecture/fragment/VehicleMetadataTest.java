/*
 * Writes a known 00C1 register onto the stub vehicle, links it, opens the vehicle screen from the
 * drawer and checks the four version lines built from that register.
 */
package com.valberex.architecture.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J12: the vehicle screen shows the firmware, hardware and UI versions and the motor model the vehicle reports. */
@RunWith(RobolectricTestRunner.class)
public class VehicleMetadataTest {

    @Test
    public void theVersionsAreReadFromTheVehicle() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        // 00C1: firmware 3.40, hardware 2.7, motor model 5, UI version 8
        vehicle.setRegister("00C1", new byte[]{40, 3, 7, 2, 5, 8, 0, 0});
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(20000, () -> BluetoothAuthenticationStateModel_.getInstance_(Host.app()).getData());
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bVehicle).performClick();
        // Waiting on the exact text, not just the view, keeps the asserts below from running on an
        // earlier value.
        host.runUntil(10000, () -> main.findViewById(R.id.tvLine1) != null && text(main, R.id.tvLine1).equals("Firmware version: 3.40"));
        assertEquals("Hardware version: 2.7", text(main, R.id.tvLine2));
        // UI version 8 is shown as this label, not as the number.
        assertEquals("UI version: v2.21/v2.3, L", text(main, R.id.tvLine3));
        // The motor model is byte 4 of the register, shown as it stands.
        assertEquals("Motor model: 5", text(main, R.id.tvLine4));
    }

    /**
     * Reads a TextView's current text as a plain string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
