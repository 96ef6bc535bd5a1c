/*
 * Creates a trip through the stub server's HTTP API as the stored user, then opens it from the
 * events feed and checks the detail screen. It checks the formatted stats, the locked premium
 * holders, and the graph readout at the trip's last sample. Favourite, share and delete are
 * pressed in turn, and each effect is confirmed in the server store or in the intents sent outside
 * the app. The same store object is read before launch and after each action, so it is the shared
 * state that ties the HTTP setup to the UI checks.
 */
package com.valberex.architecture.activity.tripdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Server;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26: a trip of the feed shows stats, graph and a highlighted point; premium stays locked; favourite, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

    @Test
    public void aTripOfTheFeedShowsItsDetailsAndIsDeleted() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Store store = Host.server().store();
        Store.User user = store.userByEmail(email);
        // The values drive the later checks: 600000 ms shows as 0:10:00, a distance of 3000 shows
        // as 3.0 km, and the last samples (speed 16, charge 80) appear in the graph readout.
        String trip = "{startTime:" + (System.currentTimeMillis() - 3600000) + ",duration:600000,distance:3000,avgSpeed:18,"
                + "maxSpeed:25,polyline:'_p~iF~ps|U_ulLnnqC_mqNvxq`@',speeds:[12,20,16],socs:[90,85,80],heights:[120,180,150]}";
        // The POST carries the API key and a fresh session for this user, and it must return 201.
        HttpURLConnection post = (HttpURLConnection) new URL(Host.server().baseUrl() + "users/" + user.id + "/trips").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("X-CM-Api-Key", Server.API_KEY);
        post.setRequestProperty("X-Session-Id", store.newSession(user));
        post.getOutputStream().write(trip.getBytes(StandardCharsets.UTF_8));
        assertEquals(201, post.getResponseCode());
        // The first trip in the store is taken as the posted one; the final isEmpty check after a
        // single delete depends on it being the only trip.
        Store.Trip stored = store.trips.values().iterator().next();

        Host host = new Host();
        Activity main = host.launch();
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bEvents).performClick();
        // The feed must show three events before an item is clicked, so the click below does not
        // hit a list that is still loading.
        host.runUntil(10000, () -> main.findViewById(R.id.listView) != null
                && ((ListView) main.findViewById(R.id.listView)).getCount() == 3);
        ListView list = main.findViewById(R.id.listView);
        // The stored trip's server id is passed as the row id, so the click carries that trip's
        // id.
        list.performItemClick(list.getChildAt(2), 2, stored.id); // the oldest event: the trip an hour ago
        // runUntil returns the activity that is current when the condition holds, and that is the
        // detail screen.
        Activity details = host.runUntil(10000, () -> Host.texts(host.activity()).contains("0:10:00\nDuration"));
        assertTrue(Host.texts(details).contains("3.0 km\nDistance"));
        // The two premium holders together hold six entries, and the premium button stays visible
        // because premium is locked.
        assertEquals(6, ((ViewGroup) details.findViewById(R.id.llHolderPremiumLeft)).getChildCount()
                + ((ViewGroup) details.findViewById(R.id.llHolderPremiumRight)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bPremium).getVisibility());

        View graph = details.findViewById(R.id.tripGraphView);
        long now = SystemClock.uptimeMillis();
        // A touch one pixel from the right edge selects the last sample, so the readout shows
        // charge 80% and speed 16.0 km/h.
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, graph.getWidth() - 1, 10, 0));
        assertTrue(Host.texts(details).contains("Charge: 80%\nSpeed: 16.0km/h\nTorque\nCadence"));

        details.findViewById(R.id.bFavorite).performClick();
        // The favourite counts as saved only once the server store lists this user.
        host.runUntil(10000, () -> stored.favouritedBy.contains(user.id));
        details.findViewById(R.id.share_trip).performClick();
        host.runUntil(10000, () -> !host.outsideIntents().isEmpty());
        // The recorded intent wraps the share intent in EXTRA_INTENT, as a chooser intent does, so
        // the text is read from the inner one.
        Intent share = host.outsideIntents().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(Host.server().baseUrl() + "share/trip-"));

        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // Deleting returns to the main screen, and the feed drops from three events to two.
        host.runUntil(10000, () -> host.activity() == main && list.getCount() == 2);
        assertTrue(store.trips.isEmpty());
    }
}
