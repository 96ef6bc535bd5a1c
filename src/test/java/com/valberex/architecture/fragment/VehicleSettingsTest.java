/*
 * Links the stub vehicle, opens the vehicle screen and checks the assistance settings rows. Both
 * rows start at level 7, a change made in the group's dialog is saved to register 00C5, and
 * restore defaults puts the level and the register byte back. The value helper reads rows by index
 * from the settings holder and tolerates rows that aren't there yet.
 */
package com.valberex.architecture.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J13: each group shows its title and its assistance level from the vehicle; a change and "restore defaults" write the vehicle's registers. */
@RunWith(RobolectricTestRunner.class)
public class VehicleSettingsTest {

    @Test
    public void assistanceLevelsAreShownChangedAndRestored() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(20000, () -> BluetoothAuthenticationStateModel_.getInstance_(Host.app()).getData());
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bVehicle).performClick();
        // Row 1 is waited on and row 0 asserted next, so both rows must show level 7 read from the
        // vehicle.
        host.runUntil(10000, () -> main.findViewById(R.id.settingsHolder) != null && value(main, 1).equals("Assistance level: 7"));
        assertEquals("Assistance level: 7", value(main, 0));
        ViewGroup rows = main.findViewById(R.id.settingsHolder);
        // The first row's title is the group's text, looked up from the string resource.
        assertEquals(main.getString(R.string.text_mode_settings_normal),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        rows.getChildAt(0).performClick();
        // The short run lets the group's dialog open before it is fetched as the latest one.
        host.run(500);
        Dialog group = ShadowDialog.getLatestDialog();
        SeekBar assistance = group.findViewById(R.id.seekBar);
        // The seek bar opens at the level shown in the row.
        assertEquals(7, assistance.getProgress());
        assistance.setProgress(4);
        group.findViewById(R.id.bSave).performClick();
        host.runUntil(5000, () -> value(main, 0).equals("Assistance level: 4"));
        // The saved level lands in byte 1 of 00C5; 0x58 fits in a signed byte and compares
        // directly.
        assertEquals(0x58, vehicle.register("00C5")[1]);

        main.findViewById(R.id.bRestoreDefaults).performClick();
        host.runUntil(5000, () -> value(main, 0).equals("Assistance level: 7"));
        // 0x88 is above 127, so it is cast to byte to match the signed value the register holds.
        assertEquals((byte) 0x88, vehicle.register("00C5")[1]);
    }

    private static String value(Activity activity, int row) {
        ViewGroup rows = activity.findViewById(R.id.settingsHolder);
        // An index past the last row gives "" instead of throwing, so waits can poll before the
        // rows exist.
        return row < rows.getChildCount() ? ((TextView) rows.getChildAt(row).findViewById(R.id.tvValue)).getText().toString() : "";
    }
}
