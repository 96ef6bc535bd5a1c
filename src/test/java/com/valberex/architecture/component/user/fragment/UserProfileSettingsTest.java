/*
 * Edits the stored user's profile and checks that the changes reach the server once the screen is
 * left with back. The name is set to "Bo", the second gender entry is picked, and the date dialog
 * is confirmed unchanged. After back, the store record must read "female" with a birth year 25
 * years before the current one. The profile is then reopened. The gender is switched to the first
 * entry and back to the second to check the label, and the account is deleted. Deleting must
 * return to welcome and remove the user from the store.
 */
package com.valberex.architecture.component.user.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J28: name (two letters, the shortest the screen accepts), gender and birthday edited in the profile reach the server on leaving it; then the account is deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileSettingsTest {

    @Test
    public void profileChangesReachTheServerAndDeletingTheAccountEndsIt() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // The store's own record, polled and read after the edits are sent.
        Store.User user = Host.server().store().userByEmail(email);
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bSettings).performClick();
        // The settings content must appear after the drawer tap before the profile button can be
        // used.
        openProfile(host, main);

        ((EditText) main.findViewById(R.id.etUserName)).setText("Bo");
        // Picks the second gender entry (position 1), which the store later holds as "female".
        main.findViewById(R.id.bGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Confirming without touching the picker keeps the date the dialog opened with. The
        // assertion below expects its year to be 25 years back.
        main.findViewById(R.id.bDateOfBirth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // Leaving the profile sends the edits. The wait polls the live record until the new name
        // arrives.
        main.onBackPressed();
        host.runUntil(10000, () -> "Bo".equals(user.name));
        assertEquals("female", user.gender);
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(user.birthday);
        // Only the year is compared, worked from the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 25, birthday.get(Calendar.YEAR));

        // Back leads to the settings list again, so openProfile can find the profile button.
        openProfile(host, main);
        // The first entry, then the second: the label must follow the last pick and show "Female".
        main.findViewById(R.id.bGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        main.findViewById(R.id.bGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Female", ((TextView) main.findViewById(R.id.tvGender)).getText().toString());
        // Confirming the delete dialog with its positive button removes the account.
        main.findViewById(R.id.bDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // The record is gone from the store under the same id.
        assertFalse(Host.server().store().users.containsKey(user.id));
    }

    /**
     * Waits until the profile button is shown, taps it, then waits until the name field is shown,
     * each for up to 5 s.
     */
    private static void openProfile(Host host, Activity main) {
        host.runUntil(5000, () -> main.findViewById(R.id.bProfile) != null && main.findViewById(R.id.bProfile).isShown());
        main.findViewById(R.id.bProfile).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.etUserName) != null && main.findViewById(R.id.etUserName).isShown());
    }
}
