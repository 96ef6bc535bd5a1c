/*
 * Prepares two accounts. A second account holds a known Facebook token on the server; the stored
 * user is launched into the main screen. The test goes through the drawer, the events screen and
 * the friends screen to the Facebook sign-in button. First it presents the other account's token
 * and expects the conflict toast, with the stored user's token still unset. Then it clears the
 * current token and taps again, expecting the server record to take whatever token is current
 * afterwards and the friends list to appear.
 */
package com.valberex.architecture.component.user.fragment;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.AccessToken;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J05: connecting Facebook from the social screen; a token of another account answers 409 and a toast. */
@RunWith(RobolectricTestRunner.class)
public class FacebookConnectTest {

    @Test
    public void aConflictIsToldThenAFreeTokenConnectsAndShowsFriends() throws Exception {
        String other = Accounts.newEmail();
        Accounts.register(other, "secret1", null);
        // The token is "fb-token-" plus the other account's e-mail. The same string is set as the
        // current SDK token below.
        Host.server().store().userByEmail(other).facebookToken = "fb-token-" + other;
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        host.launch();
        // Launch must reach the main screen, since the user is stored.
        Activity main = host.runUntil(10000, () -> host.activity() instanceof MainActivity_);
        main.findViewById(R.id.bDrawerToggle).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer is opened before its events entry is tapped.
        host.runUntil(5000, () -> drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.bEvents).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.bFriends) != null);
        main.findViewById(R.id.bFriends).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.bFacebookSignIn) != null);

        // A current token already owned by the other account makes the connect attempt conflict.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + other));
        main.findViewById(R.id.bFacebookSignIn).performClick();
        String conflict = main.getString(R.string.err_facebook_account_conflict);
        host.runUntil(10000, () -> ShadowToast.showedToast(conflict));
        Store.User user = Host.server().store().userByEmail(email);
        // After the conflict, the stored user's record still has no token.
        assertNull(user.facebookToken);

        // With no current token, the second tap starts a sign-in. The assertion below reads the
        // token that becomes current afterwards.
        AccessToken.setCurrentAccessToken(null);
        main.findViewById(R.id.bFacebookSignIn).performClick();
        // user is the store's own record, so polling its field sees the server's update.
        host.runUntil(10000, () -> user.facebookToken != null);
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), user.facebookToken);
        // The test ends once a list view exists inside the friends container.
        host.runUntil(10000, () -> main.findViewById(R.id.friendsFragmentContainer).findViewById(R.id.listView) != null);
    }
}
