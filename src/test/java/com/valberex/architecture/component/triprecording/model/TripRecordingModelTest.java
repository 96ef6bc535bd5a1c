/*
 * Fills the app's TripRecordingModel_ instance with a trip and sample lists, calls prepareData,
 * and checks the derived values on the resulting RecordedTrip. The instance comes from
 * getInstance_, so each test calls clear() first to drop what an earlier test left. One trip has
 * full samples; the other has a single sample of each kind and no distance, and expects zeros and
 * no polyline.
 */
package com.valberex.architecture.component.triprecording.model;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.triprecording.domain.RecordedTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules of TripRecordingModel.prepareData: the averages, economy, calories and consumption a trip is saved with. */
@RunWith(RobolectricTestRunner.class)
public class TripRecordingModelTest {

    private final TripRecordingModel model = TripRecordingModel_.getInstance_(RuntimeEnvironment.getApplication());

    @Test
    public void aRecordedTripGetsItsAveragesAndConsumption() {
        model.clear();
        RecordedTrip trip = model.getData();
        // Starting an hour ago with 20005 m gives 20.005 km/h, and the assert expects exactly
        // 20.0.
        trip.setStartTime(System.currentTimeMillis() - 3600000);
        trip.setDistance(20005);
        // Charge 90, 85, 82 at seconds 0, 10 and 30; the expected consumption of 8 is 90 − 82.
        trip.setSocs(Arrays.asList(90, 85, 82));
        trip.setTimes(Arrays.asList(0, 10, 30));
        model.setData(trip);
        model.addTorque(10.0);
        // The average of 10 and 20 is 15; the raw values are also kept under torque_key.
        model.addTorque(20.0);
        model.addCadence(60.0);
        model.addCadence(80.0);
        // The average of 60, 80 and 70 is 70.
        model.addCadence(70.0);
        model.addRiderPower(100.0);
        model.addRiderPower(200.0);
        // Only 100 (10 s) and 200 (20 s) have a next time point, so 300 adds nothing: 5000 / 4.18
        // / 0.24 / 1000 ≈ 4.98 kcal.
        model.addRiderPower(300.0);
        model.tempPowerForEccCalc.addAll(Arrays.asList(360.0, 720.0));
        model.latLngsAdd(new LatLng(48.16, 11.56));
        // Two points 0.01 degree apart give the polyline compared below.
        model.latLngsAdd(new LatLng(48.17, 11.56));

        model.prepareData(RuntimeEnvironment.getApplication());

        RecordedTrip prepared = model.getData();
        assertEquals(20.0, prepared.getAvgSpeedInKmH(), 0);
        assertEquals(15.0, prepared.avgTorque, 1e-9);
        assertEquals(70.0, prepared.avgCadence, 1e-9);
        assertEquals(8.0, prepared.consumption, 0);
        // (360 + 720) W for a second each is 0.3 Wh, over 20.005 km
        assertEquals(0.3 / 20.005, prepared.economy, 1e-9);
        // rider power times the seconds to the next point, in kcal at 24 % efficiency
        assertEquals((100 * 10 + 200 * 20) / 4.18 / 0.24 / 1000, prepared.calories, 1e-9);
        assertEquals("_g}dH_ypeAo}@?", prepared.getPolyline());
        // The torque samples are stored as given, under the string resource torque_key.
        assertEquals(Arrays.asList(10.0, 20.0), prepared.getData().get(RuntimeEnvironment.getApplication().getString(R.string.torque_key)));
    }

    @Test
    public void aTripWithoutDistanceHasNoEconomyOrPolyline() {
        model.clear();
        RecordedTrip trip = model.getData();
        trip.setStartTime(System.currentTimeMillis() - 60000);
        trip.setSocs(Arrays.asList(90));
        trip.setTimes(Arrays.asList(0));
        model.setData(trip);
        model.tempPowerForEccCalc.add(360.0);
        model.addRiderPower(100.0);
        // A single location, a single charge reading and no distance.
        model.latLngsAdd(new LatLng(48.16, 11.56));

        model.prepareData(RuntimeEnvironment.getApplication());

        RecordedTrip prepared = model.getData();
        // Without distance, economy stays 0 although a power sample exists.
        assertEquals(0, prepared.economy, 0);
        assertEquals(0, prepared.consumption, 0);
        // The only rider power sample has no next time point, so calories stay 0.
        assertEquals(0, prepared.calories, 0);
        assertEquals(0, prepared.getAvgSpeedInKmH(), 0);
        // With only one location no polyline is stored.
        assertNull(prepared.getPolyline());
    }
}
