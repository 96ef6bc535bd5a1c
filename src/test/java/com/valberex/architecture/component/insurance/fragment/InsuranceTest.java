/*
 * Gives the stored user's vehicle insurance that began 30 days ago and ends in 36 hours, then
 * opens the insurance screen from the drawer and checks the days left. It then buys the second
 * package through the purchase steps and checks the new expiry and days left. The expected expiry
 * is computed before launch from the old expiry, so it does not depend on when the purchase
 * completes.
 */
package com.valberex.architecture.component.insurance.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** J29: 36 hours of cover show as 1 day left; prolonging by the 6-month package without a card adds to it. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    @Test
    public void theDaysLeftGrowByTheBoughtPackage() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Store store = Host.server().store();
        Store.Vehicle vehicle = store.vehicleOf(store.userByEmail(email));
        vehicle.insuranceStartDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
        vehicle.insuranceExpiryDate = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(36);
        Calendar prolonged = Calendar.getInstance();
        prolonged.setTimeInMillis(vehicle.insuranceExpiryDate);
        // Calendar.add moves by calendar months, so the expected expiry is exactly the old one six
        // months later, not a fixed count of days.
        prolonged.add(Calendar.MONTH, 6);
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(10000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bInsurance).performClick();
        host.runUntil(10000, () -> main.findViewById(R.id.tvInsuredDays) != null && main.findViewById(R.id.tvInsuredDays).isShown());
        // 36 hours left shows as 1, the whole days with the part day dropped.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvInsuredDays)).getText().toString());

        main.findViewById(R.id.bProlongInsurance).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.bPackage2) != null && main.findViewById(R.id.bPackage2).isShown());
        main.findViewById(R.id.bPackage2).performClick();
        ((CheckBox) main.findViewById(R.id.cbTermsAndConditions)).setChecked(true);
        main.findViewById(R.id.bProceedFromPackages).performClick();
        ((TextView) main.findViewById(R.id.etAddress)).setText("1 Main Street");
        main.findViewById(R.id.bContinueFromDetailsForm).performClick();
        host.runUntil(10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bGreatThanks) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bGreatThanks).performClick();
        host.run(500);
        // The stub vehicle's expiry must equal the expected one to the millisecond.
        assertEquals(prolonged.getTimeInMillis(), vehicle.insuranceExpiryDate);
        // Truncating the remaining milliseconds to whole days matches how the 36 hours above
        // showed as 1.
        long days = TimeUnit.MILLISECONDS.toDays(vehicle.insuranceExpiryDate - System.currentTimeMillis());
        assertEquals(String.valueOf(days), ((TextView) main.findViewById(R.id.tvInsuredDays)).getText().toString());
    }
}
