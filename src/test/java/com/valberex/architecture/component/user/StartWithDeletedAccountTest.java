/*
 * Removes the stored user's record from the server store before the app starts. The login at
 * launch therefore meets an unknown account. The test expects the latest dialog to be an alert
 * with the re-authentication failed message. No request is made by hand; launch alone drives the
 * login.
 */
package com.valberex.architecture.component.user;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J04, login's 404 answer: when the stored account is gone from the server, the login at start shows the dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartWithDeletedAccountTest {

    @Test
    public void aStoredAccountTheServerNoLongerKnowsShowsTheDialog() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Store store = Host.server().store();
        // The record is removed by id, found through the e-mail that storedUser returned, before
        // the Host is created.
        store.users.remove(store.userByEmail(email).id);
        Host host = new Host();
        host.launch();
        // Polls until the most recent dialog is an AlertDialog, for up to 10 s.
        host.runUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(Host.app().getString(R.string.text_re_authentication_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
