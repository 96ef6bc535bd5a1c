package com.valberex.architecture.component.triprecording;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.host.Network;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a trip saved offline is kept on the phone and uploaded once the phone is online again. */
@RunWith(RobolectricTestRunner.class)
public class TripSavingHelperTest {

    private final Host host = new Host();

    @Test
    public void aTripSavedOfflineIsUploadedWhenOnline() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        Accounts.remember(email, "secret1");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.launch();
        Activity activity = host.runUntil(10000, () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        fix(48.15, 11.56);
        activity.findViewById(R.id.tripRecordingButton).performClick();
        fix(48.151, 11.56);
        fix(48.152, 11.56);
        Network.setOnline(false);
        activity.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, () -> activity.findViewById(R.id.bSaveTrip) != null);
        activity.findViewById(R.id.bSaveTrip).performClick();
        String kept = activity.getString(R.string.text_info_tripsave);
        host.runUntil(10000, () -> kept.equals(ShadowToast.getTextOfLatestToast()));
        int[] cached = new int[1];
        TripSavingHelper_.getInstance_(activity).getAll().observeForever(trips -> cached[0] = trips.size());
        host.runUntil(5000, () -> cached[0] == 1);
        Store store = Host.server().store();
        assertTrue(store.trips.isEmpty());

        Network.setOnline(true);
        System.out.println("GOING ONLINE");
        try { host.runUntil(15000, () -> !store.trips.isEmpty() && cached[0] == 0); } finally { System.out.println("STATE trips=" + store.trips.size() + " cached=" + cached[0]); }
        assertEquals(1, store.trips.size());
        assertEquals(111, store.trips.values().iterator().next().recorded.get("distance").getAsInt());
    }

    private void fix(double latitude, double longitude) {
        long previous = SystemClock.elapsedRealtime();
        host.runUntil(5000, () -> SystemClock.elapsedRealtime() - previous > 1100);
        Gps.fix(latitude, longitude);
        host.run(300);
    }
}
