/*
 * An account is registered with the vehicle chip id and given a Facebook token on the server. The
 * same token string is made current in the SDK before launch. Launch is expected to end on the
 * welcome screen. There, the login button and then the Facebook button must log that account in
 * and open the main screen. The session user's e-mail is then checked.
 */
package com.valberex.architecture.component.user.login.fragment;

import android.Manifest;
import android.app.Activity;

import com.facebook.AccessToken;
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

/** J05: a Facebook user with an account signs in with the token and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @Test
    public void theTokenLogsInTheConnectedAccount() throws Exception {
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        // The same "fb-token-" plus e-mail string is put in the store and in the SDK, so the
        // sign-in presents a token the server knows.
        Host.server().store().userByEmail(email).facebookToken = "fb-token-" + email;
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + email));
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // The location permission is granted after welcome appears and before logging in.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bLogin).performClick();
        // Polled until the login screen's Facebook button is in the view tree.
        host.runUntil(5000, () -> welcome.findViewById(R.id.bFacebookSignIn) != null);
        welcome.findViewById(R.id.bFacebookSignIn).performClick();
        host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        // The session's user must be the account tied to the token.
        assertEquals(email, SessionModel_.getInstance_(Host.app()).getData().getUser().getEmail());
    }
}
