/*
 * Shows what happens when a session goes stale and the stored password no longer works. After
 * launch logs the stored user in, the server's copy of the password is changed and all sessions
 * are dropped. A GET for the user's own record is then queued directly on the Volley queue. The
 * test expects an alert with the re-authentication failed text. Its positive button must open the
 * welcome screen and leave the user model with no data.
 */
package com.valberex.architecture.component.user;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J04: when the stored password no longer logs in after a 401, the dialog says so and OK opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginFailedTest {

    @Test
    public void aFailedReLoginShowsTheDialogThenTheWelcomeScreen() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        host.launch();
        // Waits until the launch login has produced a session. Only after that is anything broken
        // on the server, so launch itself succeeds.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        // Changing the server-side password first means the re-login after the 401 is refused.
        Host.server().store().userByEmail(email).password = "changed1";
        // Dropping every session makes the app's current session unknown, so the next request is
        // answered 401.
        Host.server().store().dropSessions();

        // Both callbacks are empty. The outcome is observed through the dialog, not through the
        // response.
        VolleyHandler_.getInstance_(Host.app()).getRequestQueue().add(new GetRequest<>(
                UserModel_.getInstance_(Host.app()).getSelfUrl(), User.class,
                HeaderHelper_.getInstance_(Host.app()).getHeaders(), user -> { }, (error, requestError) -> { }));
        host.runUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compares the dialog's message view with the string resource, so the check holds in any
        // locale.
        assertEquals(Host.app().getString(R.string.text_re_authentication_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(5000, () -> host.activity() instanceof WelcomeActivity_);
        // After OK, the user model must hold no data.
        assertFalse(UserModel_.getInstance_(Host.app()).isDataAvailable());
    }
}
