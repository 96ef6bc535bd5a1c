/*
 * Connects a stub vehicle, starts navigation to a geocoded place and checks the frames written to
 * the vehicle under the F0AA prefix. While navigating, the latest frame must encode the next turn
 * angle and distance; after the user confirms leaving navigation, it must be the cleared frame.
 * last and hex turn the most recent written frame into a 20-digit upper-case hex string for
 * comparison.
 */
package com.valberex.architecture.component.externaldisplay;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.info.fragment.Search;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel_;
import com.valberex.architecture.view.navigationinfo.RouteDetailPagerAdapter;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.host.ShadowPlacesGeocoder;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J16: while navigating the vehicle gets F0AA frames with turn angle and distance; a clear frame when it stops. */
@RunWith(RobolectricTestRunner.class)
public class ExternalDisplayTest {

    @Test
    public void navigationHintsReachTheVehicle() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPlacesGeocoder.addPlace(48.1642, 11.6056, "Englischer Garten", "80538 München");
        Host host = new Host();
        FragmentActivity activity = (FragmentActivity) host.launch();
        // Waits until the bluetooth authentication model holds TRUE; null or FALSE keep the wait
        // going.
        host.runUntil(20000, () -> Boolean.TRUE.equals(BluetoothAuthenticationStateModel_.getInstance_(activity).getData()));
        Gps.fix(48.15, 11.56);
        host.run(1000);
        Search.pickTheOnePlace(host, activity, "garten");
        ViewPager pager = activity.findViewById(R.id.pager);
        host.runUntil(10000, () -> pager.getAdapter() != null);
        ((RouteDetailPagerAdapter) pager.getAdapter()).getItem(0).findViewById(R.id.bStart).performClick();
        host.run(1500);
        // A second position fix after the start gives the navigation models an update to work
        // from.
        Gps.fix(48.1571, 11.5828);
        NavigationInfoModel_ info = NavigationInfoModel_.getInstance_(activity);
        NextTurnInfoModel_ turn = NextTurnInfoModel_.getInstance_(activity);
        // the latest frame carries the angle of the next turn and the distance to it
        host.runUntil(5000, () -> info.isDataAvailable() && info.getData().getDistanceToNextAdvice() > 0 && turn.isDataAvailable()
                && hex(last(vehicle)).equals(String.format("F0AA%04X%08X0100", turn.getData().getRouteAngle() & 0xFFFF, info.getData().getDistanceToNextAdvice())));

        activity.findViewById(R.id.bExitNavigation).performClick();
        host.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(5000, () -> !NavigationStateModel_.getInstance_(activity).getData());
        // If nothing has been written yet, last returns ten zero bytes, which hex renders without
        // the F0AA prefix, so that case never ends this wait.
        host.runUntil(3000, () -> hex(last(vehicle)).equals("F0AA0000000000000000"));
    }

    private static byte[] last(Vehicle vehicle) {
        List<byte[]> frames = vehicle.writtenFrames("F0AA");
        return frames.isEmpty() ? new byte[10] : frames.get(frames.size() - 1);
    }

    private static String hex(byte[] frame) {
        // The ten bytes are read as an unsigned number and zero-padded to 20 hex digits, so
        // leading zero bytes are kept.
        return String.format("%020X", new BigInteger(1, frame));
    }
}
