/*
 * Logs in and uses openSettingsAndChoose to change units and language, open the terms, and then
 * sign out. A choice in the units or language dialog restarts the main screen, so main is
 * reassigned to the new instance after each call, and every later lookup and assert uses that
 * instance. Sign-out is checked three ways: the app is back on the welcome screen, the server
 * store no longer holds the session id, and UserPersistentStorage_ keeps neither username nor
 * password.
 */
package com.valberex.architecture.component.settings.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J28: units and language restart the main screen with the choice; terms open in the browser; sign out ends the session and forgets the stored e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void unitsLanguageTermsAndSignOut() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);

        // Item 1 of the units dialog; the later tvUnits check expects "imperial".
        main = openSettingsAndChoose(host, R.id.bUnits, 1, main);
        // Item 1 of the language dialog; the restarted screen's locale language must be "de".
        main = openSettingsAndChoose(host, R.id.bLanguage, 1, main);
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
        // With -1 no list item is picked; the terms row opens a dialog whose positive button is
        // clicked next.
        openSettingsAndChoose(host, R.id.bTermsAndConditions, -1, main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        // The last intent that left the app is the one the terms confirmation sent.
        Intent browser = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(main.getString(R.string.terms_and_conditions_url), browser.getDataString());
        // The rows are read on the latest restarted main screen, so both choices survived the
        // restarts.
        assertEquals("imperial", ((TextView) main.findViewById(R.id.tvUnits)).getText().toString());
        assertEquals("Deutsch", ((TextView) main.findViewById(R.id.tvLanguage)).getText().toString());

        // Read before signing out, because the session is gone afterwards.
        String session = SessionModel_.getInstance_(Host.app()).getData().getSessionId();
        main.findViewById(R.id.bSignOut).performClick();
        host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        assertFalse(Host.server().store().sessions.containsKey(session));
        UserPersistentStorage_ stored = new UserPersistentStorage_(Host.app());
        // Both stored credentials must be absent; either one alone fails the test.
        assertFalse(stored.username().exists() || stored.password().exists());
    }

    /** Opens the settings from the drawer, taps the row and picks the dialog's item (-1: none); a new main screen when it restarts. */
    private static Activity openSettingsAndChoose(Host host, int row, int item, Activity main) {
        // Each call starts from the drawer, so it also works on a freshly restarted main screen.
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bSettings).performClick();
        // The row exists only once the settings screen is inflated, and it must also be shown
        // before it can be clicked.
        host.runUntil(5000, () -> main.findViewById(row) != null && main.findViewById(row).isShown());
        main.findViewById(row).performClick();
        // Gives the row's dialog time to appear before it is read.
        host.run(200);
        if (item >= 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            // Compares by identity: only a different MainActivity_ instance than the one passed in
            // counts as the restart.
            return host.runUntil(10000, () -> host.activity() != main && host.activity() instanceof MainActivity_);
        }
        return main;
    }
}
