/*
 * Fixes the position and searches for a place about 450 km away in a straight line. It then checks
 * that the too-far toast shows, the navigation info panel is removed and no destination is stored.
 */
package com.valberex.architecture.component.navigation.info.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel_;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.host.ShadowPlacesGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J21: a destination more than 300 km away in a straight line gets no route; the panel closes with a notice. */
@RunWith(RobolectricTestRunner.class)
public class DestinationTooFarTest {

    @Test
    public void aDestinationBeyond300KmClosesThePanel() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlacesGeocoder.addPlace(50.9375, 6.9603, "Roncalliplatz", "50667 Köln");
        Host host = new Host();
        host.launch();
        FragmentActivity activity = (FragmentActivity) host.runUntil(10000,
                () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        // From this fix to the geocoded place is roughly 310 km north to south and 330 km east to
        // west, about 454 km, beyond the 300 km limit.
        Gps.fix(48.15, 11.56);
        // Gives the app a second to take the fix before searching.
        host.run(1000);
        Search.pickTheOnePlace(host, activity, "köln");
        // The expected text is read from resources, so the check does not depend on the wording.
        String tooFar = activity.getString(R.string.text_destination_too_far);
        host.runUntil(5000, () -> tooFar.equals(ShadowToast.getTextOfLatestToast()));
        host.runUntil(5000, () -> activity.getSupportFragmentManager().findFragmentById(R.id.navigationInfoFragmentContainer) == null);
        assertFalse(RouteCalculationDestinationModel_.getInstance_(activity).isDataAvailable());
    }
}
