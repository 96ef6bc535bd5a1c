/*
 * Drives the whole app under Robolectric from a stored login to the end of a navigation. It grants
 * location, registers one geocoder place, searches for it and starts the first route, then posts a
 * second GPS fix and checks the notification text and title on the "navigation" channel. Exiting
 * is confirmed in a dialog, and the test then expects the trip-saving fragment, a false navigation
 * state and a visible save button. The helpers notification() and notificationText() query the
 * shadow NotificationManager on every call, so the polling in runUntil sees each update the
 * service posts.
 */
package com.valberex.architecture.component.navigation.info.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.info.fragment.Search;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.triprecording.fragment.TripSavingFragment;
import com.valberex.architecture.view.navigationinfo.RouteDetailPagerAdapter;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.host.ShadowPlacesGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: navigating updates the panel and the notification; exit after confirming opens the trip-saving sheet. */
@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {

    @Test
    public void navigationFollowsTheRiderUntilExit() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // The permission is granted before launch, so the app already holds it when the map screen
        // starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This is the place the stubbed geocoder returns, which the search for "garten" later
        // picks; its name and postcode reappear in the notification title.
        ShadowPlacesGeocoder.addPlace(48.1642, 11.6056, "Englischer Garten", "80538 München");
        Host host = new Host();
        host.launch();
        // Polls for up to 10000 until the current activity has inflated the map holder; runUntil's
        // result is cast to the activity used for every later lookup.
        FragmentActivity activity = (FragmentActivity) host.runUntil(10000,
                () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        // Posts a current position before the search, and host.run(1000) gives the app time to
        // receive it.
        Gps.fix(48.15, 11.56);
        host.run(1000);
        Search.pickTheOnePlace(host, activity, "garten");
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager gets its adapter only once route details have arrived, so lookups into it must
        // wait for this.
        host.runUntil(10000, () -> pager.getAdapter() != null);

        ((RouteDetailPagerAdapter) pager.getAdapter()).getItem(0).findViewById(R.id.bStart).performClick();
        long started = SystemClock.elapsedRealtime();
        // Lets more than 1.1 s of the elapsed clock pass after starting before the next fix is
        // posted, in the same way as fix() in TripSavingHelperTest.
        host.runUntil(5000, () -> SystemClock.elapsedRealtime() - started > 1100);
        Gps.fix(48.1571, 11.5828);
        // Only the prefix is compared, so any ETA value passes; the 1.9 km is the remaining
        // distance from the second fix.
        host.runUntil(5000, () -> notificationText().startsWith("DTD: 1.9 km ETA: "));
        // The toolbar flipper must have moved to its second child once navigation runs.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.vfToolbar)).getDisplayedChild());
        // The title joins the geocoder's place name and postcode with ", ".
        assertEquals("Englischer Garten, 80538 München", notification().extras.getString(Notification.EXTRA_TITLE));

        activity.findViewById(R.id.bExitNavigation).performClick();
        // Gives the confirmation dialog time to appear before ShadowDialog.getLatestDialog() is
        // read; the positive button confirms the exit.
        host.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exiting after confirming must put a TripSavingFragment into its container.
        host.runUntil(5000, () -> activity.getSupportFragmentManager().findFragmentById(R.id.tripSavingFragmentContainer) instanceof TripSavingFragment);
        // The navigation state model holds false once navigation has ended.
        assertFalse(NavigationStateModel_.getInstance_(activity).getData());
        assertTrue(activity.findViewById(R.id.bSaveTrip).isShown());
    }

    /**
     * Returns the first posted notification on channel "navigation", or null when none has been
     * posted yet.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("navigation".equals(notification.getChannelId())) {
                return notification;
            }
        }
        return null;
    }

    private static String notificationText() {
        // Returning "" when no notification exists keeps startsWith in the polling from throwing
        // before the first post; String.valueOf turns a missing text into "null".
        return notification() == null ? "" : String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
