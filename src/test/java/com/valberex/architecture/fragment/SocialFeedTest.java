/*
 * Sets up two accounts on the stub server, both with Facebook tokens, a stored login for the first
 * and a message addressed to it, then opens the events feed from the drawer. It checks the feed's
 * entries, opens the message and its link, and opens the friends list. Finally it closes the feed
 * while a friends request is still running and checks that the late answer brings no screen back.
 */
package com.valberex.architecture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the feed lists a friend's and the user's events; a message opens, is marked read and opens its link; friends list. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    @Test
    public void theFeedOpensAMessageAndTheFriendsList() throws Exception {
        String email = Accounts.newEmail();
        String friendEmail = Accounts.newEmail();
        // Only the user is registered with a vehicle chip id; the friend has none.
        Accounts.register(email, "secret1", "A1B2C3D4");
        Accounts.register(friendEmail, "secret2", null);
        Store store = Host.server().store();
        // Tokens and the friend's name are set in the store before launch, so the app reads them
        // on its first requests.
        store.userByEmail(email).facebookToken = "fb-token-1";
        store.userByEmail(friendEmail).facebookToken = "fb-token-2";
        store.userByEmail(friendEmail).name = "Ann Friend";
        // Remembered credentials let the launch log in without the welcome screen.
        Accounts.remember(email, "secret1");
        Store.Message message = store.addMessage(store.userByEmail(email).id, "Service days", "Free check-up",
                "Book", "https://example.com/service");
        Host host = new Host();
        Activity main = host.launch();
        // The session being available marks the login as done before the drawer is used.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bEvents).performClick();
        // The wait needs all four feed rows, the message and the friend's joined event among them,
        // before any text is checked.
        host.runUntil(10000, () -> main.findViewById(R.id.listView) != null
                && ((ListView) main.findViewById(R.id.listView)).getCount() == 4);
        // Titles and names appear upper-cased in the feed.
        assertTrue(Host.texts(main).contains("Message: SERVICE DAYS"));
        assertTrue(Host.texts(main).contains("ANN FRIEND joined"));

        ListView list = main.findViewById(R.id.listView);
        // Row 0 is the message, and opening it must mark the store's message as read.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        host.runUntil(10000, () -> message.read);
        assertTrue(Host.texts(main).contains("Free check-up"));
        main.findViewById(R.id.llHyperlink).performClick();
        // The link opens as a started activity whose data is the message's URL.
        Intent browser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("https://example.com/service", browser.getDataString());

        main.findViewById(R.id.bFriends).performClick();
        // tvName only exists once the friends list is shown.
        host.runUntil(10000, () -> main.findViewById(R.id.tvName) != null);
        assertEquals("Ann Friend", ((TextView) main.findViewById(R.id.tvName)).getText().toString());

        // the feed closed before the friends have answered: the late answer finds no screen
        main.onBackPressed();
        // The first back press closes the message.
        host.runUntil(10000, () -> main.findViewById(R.id.llHyperlink) == null);
        main.onBackPressed();
        // The second back press closes the feed, so its friends button is gone.
        host.runUntil(10000, () -> main.findViewById(R.id.bFriends) == null);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bEvents).performClick();
        // Reopened, the feed shows the friends button again.
        host.runUntil(10000, () -> main.findViewById(R.id.bFriends) != null);
        main.findViewById(R.id.bFriends).performClick();
        // Back is pressed before the host runs, so the friends answer can only arrive after the
        // feed is gone.
        main.onBackPressed();
        host.run(1000);
        // After the run the friends button is still absent, so the late answer did not bring a
        // screen back.
        assertNull(main.findViewById(R.id.bFriends));
    }
}
