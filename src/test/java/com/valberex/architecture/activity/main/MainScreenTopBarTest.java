/*
 * Launches the app with a stored user, opens the dashboard from the drawer, then uses the trip
 * recording button twice while checking the window and the drawer after each press. The first
 * press starts recording. The screen must then stay on, the drawer toggle is hidden, the drawer is
 * locked shut and the recording view service is running. The second press reverses all of that and
 * shows the trip saving fragment. A raw touch on Discard, sent through the whole view tree, must
 * then close that fragment.
 */
package com.valberex.architecture.activity.main;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.service.TripRecordingViewService_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J08: with the dashboard open the top bar starts and stops recording, and a tap then reaches the trip saving view; meanwhile the screen stays on (default WHEN_NAVIGATING) and the drawer is shut. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTopBarTest {

    @Test
    public void recordingFromTheTopBarKeepsTheScreenOnAndTheDrawerShutUntilStopped() throws Exception {
        // Stores a user before the host launches, so the app starts logged in rather than routing
        // to the welcome screen.
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        MainActivity main = (MainActivity) host.launch();
        // The checks below need a logged-in main screen, so this waits up to 10000 ms for session
        // data.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        MainActivityDrawer drawer = main.findViewById(R.id.drawerLayout);
        // The flag is off before recording, so the check after the first press shows that
        // recording turned it on.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // the dashboard is open (panel expanded) when recording starts and stops
        SlidingUpPanelLayout panel = main.findViewById(R.id.slidingUpPanelLayout);
        // The dashboard entry lives in the drawer, so the drawer is opened first and waited for
        // before its button is pressed.
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bDashboard).performClick();
        // Both conditions are needed: opening the dashboard expands the panel and also closes the
        // drawer.
        host.runUntil(5000, () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && !drawer.isDrawerOpen(Gravity.START));

        // The first press starts recording, and the wait ends once the recording state model
        // reports true.
        main.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, TripRecordingStateModel_.getInstance_(Host.app())::getData);
        assertNotNull(host.service(TripRecordingViewService_.class));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bDrawerToggle).getVisibility());
        // The lock mode is read from the same drawer instance that was opened above.
        assertEquals(MainActivityDrawer.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // The second press stops recording, and the wait ends once a fragment fills the trip
        // saving container.
        main.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, () -> main.getSupportFragmentManager().findFragmentById(R.id.tripSavingFragmentContainer) != null);
        assertNull(host.service(TripRecordingViewService_.class));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bDrawerToggle).getVisibility());
        assertEquals(MainActivityDrawer.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        // after the 400 ms a tap on Discard reaches the button: the trip saving view closes
        host.run(600);
        // The tap point is the button's centre in window coordinates: a button at (100, 200) that
        // is 80 by 40 is tapped at (140, 220).
        View discard = main.findViewById(R.id.bCancelTripSaving);
        int[] at = new int[2];
        discard.getLocationInWindow(at);
        float x = at[0] + discard.getWidth() / 2f, y = at[1] + discard.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending a down and an up event through the activity makes the touch pass every parent
        // view, which performClick would skip; the up event comes 50 ms after the down.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The fragment leaving its container is what shows that the tap reached the button.
        host.runUntil(5000, () -> main.getSupportFragmentManager().findFragmentById(R.id.tripSavingFragmentContainer) == null);
    }
}
