/*
 * Records a short trip with GPS fixes, goes offline before stopping and saving, and checks that
 * the trip is kept in the cache database and not on the server. Back online, it polls until the
 * server holds the trip and the cache is empty. The test opens its own Room handle on the
 * "cache_database" file and counts rows in RecordedTrip to see what the app has kept.
 */
package com.valberex.architecture.component.triprecording;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.os.SystemClock;

import androidx.room.Room;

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
    /**
     * allowMainThreadQueries is needed because cachedTrips runs on the test thread, where Room
     * otherwise refuses queries.
     */
    private final TripLocalDatabase database = Room.databaseBuilder(Host.app(), TripLocalDatabase.class, "cache_database")
            .allowMainThreadQueries().build();

    @Test
    public void aTripSavedOfflineIsUploadedWhenOnline() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.launch();
        Activity activity = host.runUntil(10000, () -> host.activity() != null && host.activity().findViewById(R.id.mapViewHolder) != null);
        // The first fix comes before recording starts.
        fix(48.15, 11.56);
        activity.findViewById(R.id.tripRecordingButton).performClick();
        // Fixes 0.001 degree of latitude apart, posted while recording.
        fix(48.151, 11.56);
        fix(48.152, 11.56);
        // Offline before stopping, so the save cannot reach the server.
        Network.setOnline(false);
        // The second tap on the same button stops recording and brings up the save button.
        activity.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, () -> activity.findViewById(R.id.bSaveTrip) != null);
        activity.findViewById(R.id.bSaveTrip).performClick();
        String kept = activity.getString(R.string.text_info_tripsave);
        // This toast text is the app's message for a trip kept on the phone.
        host.runUntil(10000, () -> kept.equals(ShadowToast.getTextOfLatestToast()));
        host.runUntil(5000, () -> cachedTrips() == 1);
        Store store = Host.server().store();
        // Nothing may have reached the server while offline.
        assertTrue(store.trips.isEmpty());

        Network.setOnline(true);
        // The poll requires both the upload and the removal from the cache.
        host.runUntil(15000, () -> !store.trips.isEmpty() && cachedTrips() == 0);
        assertEquals(1, store.trips.size());
        // 111 equals one 0.001-degree step of latitude, about 111.2 m: the step between the two
        // fixes posted after recording started.
        assertEquals(111, store.trips.values().iterator().next().recorded.get("distance").getAsInt());
    }

    /** The trips kept in the app's cache database on the phone. */
    private int cachedTrips() {
        // try-with-resources closes the cursor; the row count sits in column 0 of the first row.
        try (Cursor count = database.query("SELECT COUNT(*) FROM RecordedTrip", null)) {
            count.moveToFirst();
            return count.getInt(0);
        }
    }

    /**
     * Lets more than 1.1 s of the elapsed clock pass since the call before posting the fix, then
     * runs 300 so the app can take the fix in.
     */
    private void fix(double latitude, double longitude) {
        long previous = SystemClock.elapsedRealtime();
        host.runUntil(5000, () -> SystemClock.elapsedRealtime() - previous > 1100);
        Gps.fix(latitude, longitude);
        host.run(300);
    }
}
