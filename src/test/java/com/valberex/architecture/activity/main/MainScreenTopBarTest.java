package com.valberex.architecture.activity.main;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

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

/** J08: the top bar starts and stops recording; meanwhile the screen stays on (default WHEN_NAVIGATING) and the drawer is shut. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTopBarTest {

    @Test
    public void recordingFromTheTopBarKeepsTheScreenOnAndTheDrawerShutUntilStopped() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        MainActivity main = (MainActivity) host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        MainActivityDrawer drawer = main.findViewById(R.id.drawerLayout);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        main.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, TripRecordingStateModel_.getInstance_(Host.app())::getData);
        assertNotNull(host.service(TripRecordingViewService_.class));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bDrawerToggle).getVisibility());
        assertEquals(MainActivityDrawer.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        main.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, () -> main.getSupportFragmentManager().findFragmentById(R.id.tripSavingFragmentContainer) != null);
        assertNull(host.service(TripRecordingViewService_.class));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bDrawerToggle).getVisibility());
        assertEquals(MainActivityDrawer.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }
}
