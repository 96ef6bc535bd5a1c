/*
 * Seeds three messages for the stored user with a page size of two and opens the events list from
 * the drawer. It scrolls the list until every page has loaded, then adds a fourth message,
 * triggers a refresh and scrolls again. The helper scrollToTheEnd drives both phases by scrolling
 * one list height per poll, so the list keeps reaching its end until the expected count is there.
 */
package com.valberex.architecture.component.events.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.view.event.EventsView;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J25: the feed follows the next links page by page to its end; a refresh starts again at page one. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {

    @Test
    public void theFeedPagesByItsNextLinksAndRefreshes() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Store store = Host.server().store();
        long userId = store.userByEmail(email).id;
        store.eventsPageSize = 2;
        for (int i = 1; i <= 3; i++) {
            store.addMessage(userId, "News " + i, "Text", null, null);
        }
        Host host = new Host();
        Activity main = host.launch();
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bEvents).performClick();
        host.runUntil(10000, () -> main.findViewById(R.id.listView) != null);
        ListView list = main.findViewById(R.id.listView);
        // 5 events on pages of 2: the list grows while the user scrolls to its end, then has no loading row
        scrollToTheEnd(host, list, 5);
        // After a further second with no scrolling the count must still be 5, so no extra page or
        // loading row appears once the last link has been followed.
        host.run(1000);
        assertEquals(5, list.getCount());

        Store.Message news = store.addMessage(userId, "News 4", "Text", null, null);
        ((EventsView) list.getParent().getParent().getParent().getParent()).onRefresh();
        scrollToTheEnd(host, list, 6);
        assertEquals(news.id, list.getItemIdAtPosition(0));
    }

    private static void scrollToTheEnd(Host host, ListView list, int events) {
        host.runUntil(20000, () -> {
            list.scrollListBy(list.getHeight());
            // Stops only when the count matches and the last row carries a real id, not -1; the
            // 20000 limit is twice that of the other waits, to cover several page loads.
            return list.getCount() == events && list.getItemIdAtPosition(events - 1) != -1;
        });
    }
}
