/*
 * Logs in a stored user, opens the drawer, goes to the premium screen and taps the purchase
 * button. After a fixed run, the get-premium layout must still be visible, the have-premium layout
 * gone, and PurchaseModel_ must still report that a purchase is required.
 */
package com.valberex.architecture.component.premium.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.premium.model.PurchaseModel_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J30: the drawer's premium screen offers premium; the purchase answers unpaid, so premium stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    @Test
    public void anUnpaidPurchaseLeavesPremiumLocked() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        // Waits until login has produced session data before the drawer is opened.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bPremium).performClick();
        // The null check comes first, because the button exists only once the premium screen is
        // inflated; isShown also needs every parent visible.
        host.runUntil(5000, () -> main.findViewById(R.id.bPurchasePremium) != null && main.findViewById(R.id.bPurchasePremium).isShown());
        main.findViewById(R.id.bPurchasePremium).performClick();
        // A fixed run is used rather than runUntil because the expected state is the one already
        // shown before the tap.
        host.run(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.get_premium_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.have_premium_layout).getVisibility());
        // The model's flag agrees with the layouts: no premium after the purchase attempt.
        assertTrue(PurchaseModel_.getInstance_(Host.app()).getData().requiresPremiumPurchase());
    }
}
