/*
 * Covers a Facebook sign-in with no matching account and no token set beforehand. Instead of
 * logging in, the welcome screen shows a list, and its second entry completes registering.
 * Afterwards, the token current in the SDK must belong to a store user carrying the installed
 * vehicle's chip id. That user must also be the session user.
 */
package com.valberex.architecture.component.user.login.fragment;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J05: a Facebook sign-in without an account (400) opens registering with the token; the account is made with it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignUpTest {

    @Test
    public void anUnknownFacebookUserRegistersWithTheToken() {
        // The installed vehicle's id is expected on the new account.
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bLogin).performClick();
        host.runUntil(5000, () -> welcome.findViewById(R.id.bFacebookSignIn) != null);
        welcome.findViewById(R.id.bFacebookSignIn).performClick();
        // Waits for more than one entry, because the entry at position 1 is clicked.
        host.runUntil(10000, () -> welcome.findViewById(R.id.listView) != null && ((ListView) welcome.findViewById(R.id.listView)).getCount() > 1);
        ListView list = welcome.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Allows 15 s, since the account has to be created and then logged in.
        host.runUntil(15000, () -> host.activity() instanceof MainActivity_);
        // The token is read only now, because none was set before the sign-in.
        String token = AccessToken.getCurrentAccessToken().getToken();
        Store.User user = Host.server().store().userByFacebookToken(token);
        assertEquals("A1B2C3D4", user.vehicleChipId);
        // Ids are compared so the session is shown to belong to the newly made account.
        assertEquals(user.id, SessionModel_.getInstance_(Host.app()).getData().getUser().getId());
    }
}
