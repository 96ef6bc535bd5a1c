/*
 * Registers a fresh account with password "secret1" on the stub server, then goes from the welcome
 * screen through the login form into password recovery. Recovery is a ViewFlipper whose displayed
 * child marks the step: 0 e-mail, 1 PIN, 2 new password, 3 success. The PIN comes from the server
 * store. Once the recovery view is removed, the same login form logs in with "better2" and the
 * session must carry the e-mail.
 */
package com.valberex.architecture.component.passwordrecovery;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J07: e-mail, the PIN the server mailed, a new password, success; then the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        Host host = new Host();
        host.launch();
        // With only a registered account, the app stops at the welcome screen; runUntil's result
        // is that activity.
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // Granted before logging in, so the main screen that follows finds the permission already
        // held.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bLogin).performClick();
        // The login form is searched for again under the activity runUntil returns; the view found
        // is reused after recovery ends.
        View login = host.runUntil(5000, () -> welcome.findViewById(R.id.loginForm) != null).findViewById(R.id.loginForm);
        login.findViewById(R.id.bForgotPassword).performClick();
        View recovery = host.runUntil(5000, () -> welcome.findViewById(R.id.vfContent) != null).findViewById(R.id.vfContent);
        ((EditText) recovery.findViewById(R.id.etEmail)).setText(email);
        recovery.findViewById(R.id.bSendPin).performClick();
        // The flipper reaches child 1 only after the server has accepted the e-mail and mailed a
        // PIN.
        host.runUntil(10000, () -> ((ViewFlipper) recovery).getDisplayedChild() == 1);
        ((EditText) recovery.findViewById(R.id.etPin)).setText(Host.server().store().pinFor(email));
        recovery.findViewById(R.id.bSubmitPin).performClick();
        // Child 2 is the new-password step, shown after the PIN was accepted.
        host.runUntil(10000, () -> ((ViewFlipper) recovery).getDisplayedChild() == 2);
        ((EditText) recovery.findViewById(R.id.etPassword)).setText("better2");
        ((EditText) recovery.findViewById(R.id.etPasswordConfirmation)).setText("better2");
        recovery.findViewById(R.id.bResetPassword).performClick();
        // Child 3 is the success page after the reset.
        host.runUntil(10000, () -> ((ViewFlipper) recovery).getDisplayedChild() == 3);
        // The recovery view leaves the layout after success; the earlier login form view stays
        // usable for the next step.
        host.runUntil(5000, () -> welcome.findViewById(R.id.vfContent) == null);

        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText("better2");
        login.findViewById(R.id.bLogin).performClick();
        host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        // The session's user e-mail proves the login with "better2" succeeded.
        assertEquals(email, SessionModel_.getInstance_(Host.app()).getData().getUser().getEmail());
    }
}
