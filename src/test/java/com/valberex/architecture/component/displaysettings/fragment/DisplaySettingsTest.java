/*
 * Walks a logged-in user through the drawer to the navigation settings. It picks a screen timeout
 * and then a night mode from list dialogs, and checks the keep-screen-on window flag before and
 * after the main screen restarts. The helpers look views up on host.activity() each time, so they
 * keep working on the activity that replaces the first one.
 */
package com.valberex.architecture.component.displaysettings.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** J24: keep-screen-on ALWAYS sets the window flag; night mode DARK restarts the main screen at night. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    @Test
    public void keepScreenOnAlwaysAndDarkNightMode() throws Exception {
        String email = Accounts.storedUser(null);
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        click(host, R.id.bDrawerToggle);
        host.runUntil(10000, () -> ((DrawerLayout) host.activity().findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        click(host, R.id.bSettings);
        click(host, R.id.bNavigationSettings);
        click(host, R.id.bScreenTimeout);
        // Position 2 is the third list entry, and the flag must already be set on the activity
        // launched first.
        choose(host, 2);
        assertTrue(keepsScreenOn(main));

        click(host, R.id.bNightMode);
        choose(host, 0);
        // The night mode choice replaces the activity, so the wait ends only on a new
        // MainActivity_ instance that is not the first one.
        host.runUntil(10000, () -> host.activity() != main && host.activity() instanceof MainActivity_);
        assertTrue(NightStateModel_.getInstance_(Host.app()).getData());
        // The flag must hold on the new activity too, so the timeout choice has to outlive the
        // restart.
        assertTrue(keepsScreenOn(host.activity()));
    }

    private static void click(Host host, int id) {
        host.runUntil(10000, () -> host.activity().findViewById(id) != null && host.activity().findViewById(id).isShown());
        host.activity().findViewById(id).performClick();
    }

    private static void choose(Host host, int item) {
        // The runs give the dialog time to show and then let the chosen item's handler finish;
        // position and id both get the index.
        host.run(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        host.run(200);
    }

    private static boolean keepsScreenOn(Activity activity) {
        // A non-zero result of masking the window flags means FLAG_KEEP_SCREEN_ON is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
