/*
 * Logs in and opens support from the drawer. The same ListView first lists three FAQ groups, then
 * the one question of the first group, and a click on that question shows the answer. From the
 * answer, the contact form comes up with the session e-mail filled in, and sending it must store
 * an error report on the stub server, clear the message field, show the sent toast and close the
 * latest dialog.
 */
package com.valberex.architecture.component.support.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: the FAQ by group, an answer, and from it the in-app form that sends the report to the server. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void anAnswerLeadsToTheContactFormWhichReachesSupport() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bSupport).performClick();
        // The null check comes first because the list exists only after the support screen is
        // inflated; 3 is the number of groups from the stub FAQ.
        host.runUntil(10000, () -> main.findViewById(R.id.listView) != null && ((ListView) main.findViewById(R.id.listView)).getCount() == 3);
        ListView list = main.findViewById(R.id.listView);
        // Clicks position 0 with the id the adapter reports for it.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        // The same list now holds the first group's questions, one of them.
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 is now the question, whose click opens the answer.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        host.runUntil(5000, () -> main.findViewById(R.id.tvAnswer) != null);
        assertTrue(Host.texts(main).contains("About four hours with the supplied charger, from empty to full."));

        main.findViewById(R.id.bContactSupport).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.etMessage) != null);
        EditText message = main.findViewById(R.id.etMessage);
        // The form's e-mail field is filled from the logged-in user.
        assertEquals(email, ((EditText) main.findViewById(R.id.etEmail)).getText().toString());
        message.setText("The display stays dark.");
        main.findViewById(R.id.bSendMessage).performClick();
        // The message field is emptied once sending has finished, which is what this poll waits
        // for.
        host.runUntil(10000, () -> message.getText().length() == 0);
        // The first stored report is the one this send produced.
        JsonObject report = Host.server().store().errorReports.get(0);
        assertEquals(email, report.get("customerEmail").getAsString());
        // The name comes from the stored user's profile, not from the form.
        assertEquals("Test Rider", report.get("name").getAsString());
        assertEquals("The display stays dark.", report.get("errorDetails").getAsString());
        assertEquals(main.getString(R.string.text_message_sent), ShadowToast.getTextOfLatestToast());
        // The latest dialog is no longer showing after the send.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
