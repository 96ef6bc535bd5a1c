/*
 * Runs registration from the welcome screen with a vehicle in range. The scan list is filled from
 * the installed stub, picking the vehicle opens the form, and an empty submit is refused. A filled
 * form creates the account on the stub server, bound to the vehicle's chip id, and logs it in.
 * Host.runUntil returns an activity, which the test keeps and reads views from.
 */
package com.valberex.architecture.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J06: the scan lists the vehicle; picked, it leads to the form; the account is made with it and logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithVehicleTest {

    @Test
    public void aRiderRegistersWithTheVehicleInRange() {
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // Fine location is granted before the scan starts, since Android requires it for Bluetooth
        // scans.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bRegister).performClick();
        // The wait needs more than one row because the row at position 1 is clicked below.
        host.runUntil(10000, () -> welcome.findViewById(R.id.listView) != null && ((ListView) welcome.findViewById(R.id.listView)).getCount() > 1);
        ListView list = welcome.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        View form = host.runUntil(10000, () -> welcome.findViewById(R.id.registrationForm) != null).findViewById(R.id.registrationForm);
        form.findViewById(R.id.bRegister).performClick();
        // Submitting the empty form must set an error on the name field.
        assertNotNull(((EditText) form.findViewById(R.id.etName)).getError());

        String email = Accounts.newEmail();
        ((EditText) form.findViewById(R.id.etName)).setText("Ann Rider");
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText("secret1");
        // The birthday dialog is confirmed with its preset date.
        form.findViewById(R.id.bBirthday).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short run lets the next, list dialog appear; its first entry is the choice the store
        // later holds as gender "male".
        host.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.run(300);
        form.findViewById(R.id.bRegister).performClick();
        // Reaching the main activity marks registration and login as finished.
        host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        Store.User user = Host.server().store().userByEmail(email);
        assertEquals("A1B2C3D4", user.vehicleChipId);
        assertEquals("male", user.gender);
        // The session's user must be the account just stored, which shows the login used the new
        // account.
        assertEquals(user.id, SessionModel_.getInstance_(Host.app()).getData().getUser().getId());
    }
}
