/*
 * Registers a new account from the welcome screen with a birthday 17 years before today. With no
 * account stored, launch stops at welcome. The register button shows a list, and its second entry
 * opens the form. The birthday is set through the date picker dialog, and an entry is picked in
 * the list dialog that follows. Submitting must first show the consent alert while the store still
 * has no user for the e-mail. Only after the consent alert's positive button does the main screen
 * open and the account exist.
 */
package com.valberex.architecture.component.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering under 18: without consent the consent dialog is shown and nothing is sent; with it the account is made. */
@RunWith(RobolectricTestRunner.class)
public class MinorConsentTest {

    @Test
    public void aMinorIsAskedForConsentBeforeTheAccountIsSent() {
        // A vehicle is installed but no account is stored, so launch is expected to end on the
        // welcome screen.
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // The location permission is granted once welcome is showing, before registering starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bRegister).performClick();
        // Waits for more than one entry, because the entry at position 1 is clicked next.
        host.runUntil(10000, () -> welcome.findViewById(R.id.listView) != null && ((ListView) welcome.findViewById(R.id.listView)).getCount() > 1);
        ListView list = welcome.findViewById(R.id.listView);
        // Clicks the second entry, passing its child view, its position and its item id.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        View form = host.runUntil(10000, () -> welcome.findViewById(R.id.registrationForm) != null).findViewById(R.id.registrationForm);
        String email = Accounts.newEmail();
        ((EditText) form.findViewById(R.id.etName)).setText("Max Rider");
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText("secret1");
        form.findViewById(R.id.bBirthday).performClick();
        // The latest dialog right after the tap is the date dialog. Its DatePicker is the first
        // child of the custom content container.
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar birthday = Calendar.getInstance();
        // Today minus 17 years makes the rider 17, under 18 on any date the test runs.
        birthday.add(Calendar.YEAR, -17);
        ((DatePicker) ((ViewGroup) dates.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0))
                .updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        // Confirming the date is followed by a list dialog, checked after 100 ms of run time.
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        host.run(300);

        form.findViewById(R.id.bRegister).performClick();
        // One second after submitting, the latest dialog must be the consent alert.
        host.run(1000);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.text_minor_consent), ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        // Nothing has been sent yet, so the store has no user with this e-mail.
        assertNull(Host.server().store().userByEmail(email));
        // Accepting the consent lets registration go through and opens the main screen.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        assertNotNull(Host.server().store().userByEmail(email));
    }
}
