/*
 * Registers two owned purchases in the stubbed billing client before launch, one of them the
 * premium SKU read from the app's resources. After launch it checks that PurchaseModel_ no longer
 * asks for a purchase, and that the premium screen reached through the drawer shows the
 * have-premium layout and hides the get-premium one.
 */
package com.valberex.architecture.component.premium.model;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.OwnedPurchases;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J30: premium is unlocked only by owning the premium item at Play; another item unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
public class PremiumOwnedTest {

    @Test
    public void owningThePremiumItemUnlocksPremium() throws Exception {
        // Owned alongside the premium item, so the model must pick the premium SKU out of several
        // purchases.
        OwnedPurchases.own("another_item");
        // The SKU comes from R.string.premium_sku.
        OwnedPurchases.own(Host.app().getString(R.string.premium_sku));
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        host.run(500);
        // Checked after a fixed 500 run rather than a poll.
        assertFalse(PurchaseModel_.getInstance_(Host.app()).getData().requiresPremiumPurchase());
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bPremium).performClick();
        // Waits until the have-premium layout is inflated and actually shown.
        host.runUntil(5000, () -> main.findViewById(R.id.have_premium_layout) != null
                && main.findViewById(R.id.have_premium_layout).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.get_premium_layout).getVisibility());
    }
}
