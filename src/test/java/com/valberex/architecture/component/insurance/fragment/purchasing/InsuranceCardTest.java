/*
 * Makes the stub server require card details for insurance and goes through the offer, package and
 * details forms. It then fills the card form twice: first without an expiry, which must be refused
 * with a toast, then with a month and year picked from list dialogs. The payment then fails with a
 * toast and the vehicle's expiry stays 0, so nothing was bought.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

import android.app.Activity;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J29: an offer that needs a card: the card the user types is checked first, then the payment answers unpaid and nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceCardTest {

    @Test
    public void aCardIsCheckedAndItsPaymentFails() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Store store = Host.server().store();
        store.insuranceCardDetailsRequired = true;
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bInsurance).performClick();
        host.runUntil(10000, () -> main.findViewById(R.id.bCheckItOut) != null && main.findViewById(R.id.bCheckItOut).isShown());
        main.findViewById(R.id.bCheckItOut).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.bProceedFromPackages) != null);
        ((CheckBox) main.findViewById(R.id.cbTermsAndConditions)).setChecked(true);
        main.findViewById(R.id.bProceedFromPackages).performClick();
        ((TextView) main.findViewById(R.id.etAddress)).setText("1 Main Street");
        main.findViewById(R.id.bContinueFromDetailsForm).performClick();
        // Lets the card form appear after the details form is sent.
        host.run(300);

        ((TextView) main.findViewById(R.id.cc_holder_name)).setText("Jane Doe");
        ((TextView) main.findViewById(R.id.cc_number)).setText("4242424242424242");
        ((TextView) main.findViewById(R.id.cc_cvc)).setText("123");
        main.findViewById(R.id.bPayNow).performClick();
        // The toast is read with no host run after the click, so the expiry check answers at once.
        assertEquals("Expiry date is not valid", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.cc_month).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 11, 11);
        main.findViewById(R.id.cc_year).performClick();
        // The last entry of the year list is found from its count and then picked.
        int lastYear = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() - 1;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, lastYear, lastYear);
        main.findViewById(R.id.bPayNow).performClick();
        host.run(1000);
        assertEquals("The card payment service is not available", ShadowToast.getTextOfLatestToast());
        // An expiry of 0 on the stub vehicle shows that the failed payment bought nothing.
        assertEquals(0, store.vehicleOf(store.userByEmail(email)).insuranceExpiryDate);
    }
}
