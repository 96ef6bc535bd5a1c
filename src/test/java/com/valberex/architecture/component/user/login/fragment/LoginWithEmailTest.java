/*
 * Runs three login attempts on one form for a freshly registered account. An e-mail without an at
 * sign, with the done action on the password field, sets an error on the e-mail field. A wrong
 * password brings up a toast with the server's message and its status in brackets. The right
 * password opens the main screen. Afterwards, the session and user models hold the e-mail, and
 * persistent storage holds the password.
 */
package com.valberex.architecture.component.user.login.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J03: a bad e-mail is marked on the field, a wrong password shows the server's message, the right one opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithEmailTest {

    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        Host host = new Host();
        host.launch();
        // Registering stores no login, so launch is expected to end on the welcome screen.
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bLogin).performClick();
        // The form view is the fragment container, found once the e-mail field exists.
        View login = host.runUntil(5000, () -> welcome.findViewById(R.id.etEmail) != null).findViewById(R.id.fragmentContainer);
        EditText etEmail = login.findViewById(R.id.etEmail);
        EditText etPassword = login.findViewById(R.id.etPassword);

        etEmail.setText("rider.example.com");
        // The done action on the password field triggers validation. The error is checked right
        // away, with no run time.
        etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(welcome.getString(R.string.err_enter_valid_email), etEmail.getError().toString());

        etEmail.setText(email);
        etPassword.setText("wrong1");
        login.findViewById(R.id.bLogin).performClick();
        // The toast text must match exactly, including the "[400]" suffix.
        host.runUntil(10000, () -> "The password is not correct [400]".equals(ShadowToast.getTextOfLatestToast()));

        etPassword.setText("secret1");
        login.findViewById(R.id.bLogin).performClick();
        host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        assertEquals(email, SessionModel_.getInstance_(Host.app()).getData().getUser().getEmail());
        assertEquals(email, UserModel_.getInstance_(Host.app()).getData().getEmail());
        // A new storage instance reads back the password saved at login.
        assertEquals("secret1", new UserPersistentStorage_(Host.app()).password().get());
    }
}
