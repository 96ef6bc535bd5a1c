/*
 * Drives one full trip-recording cycle through the UI. After launch, the test waits until the
 * vehicle handler reports a state of charge, then records a first trip with one fix, cancels it,
 * and records and saves a second trip with three fixes. The shared Host field supplies the run
 * loop and the simulated clock. The fix helper spaces every GPS fix more than 1100 ms of elapsed
 * time after the previous one. The assertions read the single trip in the server store: its
 * polyline, distance, charge samples and top speed.
 */
package com.valberex.architecture.component.triprecording.service;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.PolyUtil;
import com.valberex.stub.host.Gps;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;
import com.valberex.stub.vehicle.Vehicle;
import com.zentatec.ngx.map.SKMapViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a discarded trip is dropped; the next recorded trip, with the vehicle's data, is saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class TripRecordingServiceTest {

    /**
     * One Host per test instance. It is shared with fix(), which uses it to advance simulated
     * time.
     */
    private final Host host = new Host();

    @Test
    public void aDiscardedTripIsDroppedAndTheNextIsSaved() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // The location permission is granted before launch, so it is already in place when the app
        // starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Vehicle.install("A1B2C3D4");
        host.launch();
        // Waits up to 20 s of simulated time for two things: the activity must exist, and a
        // state-of-charge reading must have come from the installed vehicle. The later socs
        // assertion needs charge data to be flowing.
        Activity activity = host.runUntil(20000, () -> host.activity() != null
                && VehicleDataModelHandler_.getInstance_(Host.app()).get(Metric.state_of_charge).isDataAvailable());
        // This fix arrives before the first tap on the recording button.
        fix(48.15, 11.56);
        activity.findViewById(R.id.tripRecordingButton).performClick();
        fix(48.151, 11.56);
        SKMapViewHolder map = activity.findViewById(R.id.mapViewHolder);
        // While recording, the map must be in 3D display mode. The mode is compared by its enum
        // name.
        assertEquals("MODE_3D", map.getMapSurfaceView().getMapSettings().getMapDisplayMode().name());
        activity.findViewById(R.id.tripRecordingButton).performClick();
        // Stopping a recording brings up the save choice. The wait polls until the cancel button
        // is in the view tree.
        host.runUntil(5000, () -> activity.findViewById(R.id.bCancelTripSaving) != null);
        activity.findViewById(R.id.bCancelTripSaving).performClick();
        // One second of run time lets the cancel take effect before the next recording starts.
        host.run(1000);

        // The second trip's three fixes are 0.001 degree of latitude apart.
        activity.findViewById(R.id.tripRecordingButton).performClick();
        fix(48.160, 11.56);
        fix(48.161, 11.56);
        fix(48.162, 11.56);
        activity.findViewById(R.id.tripRecordingButton).performClick();
        host.runUntil(5000, () -> activity.findViewById(R.id.bSaveTrip) != null);
        activity.findViewById(R.id.bSaveTrip).performClick();
        Store store = Host.server().store();
        // Waits until the store holds any trip. The size check then shows that the cancelled trip
        // was never stored.
        host.runUntil(10000, () -> !store.trips.isEmpty());
        assertEquals(1, store.trips.size());
        JsonObject trip = store.trips.values().iterator().next().recorded;
        // Decodes the encoded polyline back into points. Three points starting at 48.160 match the
        // second trip's fixes exactly.
        List<LatLng> route = PolyUtil.decode(trip.get("polyline").getAsString());
        assertEquals(3, route.size());
        assertEquals(48.160, route.get(0).latitude, 1e-9);
        // Each 0.001 degree step of latitude is about 111 m, so two steps give roughly 222 m.
        assertEquals(222, trip.get("distance").getAsInt());
        // Three charge entries, the same count as the second trip's fixes.
        assertEquals(3, trip.getAsJsonArray("socs").size());
        // Only a positive top speed is required, not an exact value.
        assertTrue(trip.get("maxSpeed").getAsDouble() > 0);
    }

    /** A fix a second of elapsed time after the previous one, as the location request takes them. */
    private void fix(double latitude, double longitude) {
        long previous = SystemClock.elapsedRealtime();
        // Polls the simulated clock until more than 1100 ms of elapsed realtime have passed since
        // this call began. The wait is bounded at 5000 ms.
        host.runUntil(5000, () -> SystemClock.elapsedRealtime() - previous > 1100);
        Gps.fix(latitude, longitude);
        // 300 ms of run time lets the app handle the fix before the caller's next step.
        host.run(300);
    }
}
