/*
 * Holds the trip being recorded plus raw sample lists that the recording service fills during a
 * ride, then turns them into trip totals. Route points and per-point samples arrive together for
 * each accepted location, while tempPowerForEccCalc gets one value per timer tick. prepareData
 * must run after sampling ends: it links the lists into the trip's data map and derives duration,
 * averages, economy, calories, consumption and an encoded route. clear empties every list before
 * resetting the base model, so a new trip starts empty.
 */
package com.valberex.architecture.component.triprecording.model;

import android.content.Context;
import android.util.Log;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.PolyUtil;
import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.triprecording.domain.RecordedTrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means the service and every other user share this one instance and its lists.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TripRecordingModel extends Model<RecordedTrip> {

    private final ArrayList<Double> tempTorque = new ArrayList<>();
    private final ArrayList<Double> tempCadence = new ArrayList<>();
    private final ArrayList<Double> tempPower = new ArrayList<>();
    private final ArrayList<Double> tempRiderPower = new ArrayList<>();
    /**
     * Public because the service's timer appends to it directly; it grows once per second, not
     * once per route point, which toEconomy depends on.
     */
    public final ArrayList<Double> tempPowerForEccCalc = new ArrayList<>();
    private final List<LatLng> latLngs = new ArrayList<>();

    @Override
    protected RecordedTrip getInitialData() {
        return new RecordedTrip();
    }

    @Override
    public void clear() {
        // A new trip starts without the last trip's points and samples.
        tempTorque.clear();
        tempCadence.clear();
        tempPower.clear();
        tempRiderPower.clear();
        tempPowerForEccCalc.clear();
        latLngs.clear();
        super.clear();
    }

    /**
     * Read-modify-write: fetch the trip, change it, store it back with setData; other trip changes
     * follow the same order.
     */
    public void setMaxSpeed(Double maxSpeedInKmH) {
        RecordedTrip recordedTrip = getData();

        recordedTrip.setMaxSpeed(maxSpeedInKmH);

        setData(recordedTrip);
    }

    public List<Double> getTorque() {
        return tempTorque;
    }

    public List<Double> getCadence() {
        return tempCadence;
    }

    public List<Double> getPower() {
        return tempPower;
    }

    public List<Double> getRiderPower() {
        return tempRiderPower;
    }

    public void addTorque(Double torque) {
        tempTorque.add(torque);
    }

    public void addCadence(Double cadence) {
        tempCadence.add(cadence);
    }

    public void addPower(Double power) {
        tempPower.add(power);
    }

    public void addRiderPower(Double riderPower) {
        tempRiderPower.add(riderPower);
    }

    public void prepareData(Context context) {
        RecordedTrip recordedTrip = getData();

        // The map receives the live lists themselves, keyed by string resources.
        recordedTrip.getData().put(context.getString(R.string.torque_key), tempTorque);
        recordedTrip.getData().put(context.getString(R.string.cadence_key), tempCadence);
        recordedTrip.getData().put(context.getString(R.string.power_key), tempPower);

        recordedTrip.getData().put(context.getString(R.string.rider_power_key), tempRiderPower);

        recordedTrip.setDuration((int) (System.currentTimeMillis() - recordedTrip.getStartTime()));

        recordedTrip.setAvgSpeed(calculateAverageSpeed(recordedTrip.getDistanceInMeters(), recordedTrip.getDurationInMillis()));

        // 1000d keeps the division in floating point, so 500 m gives 0.5 km rather than 0.
        recordedTrip.setEconomy(toEconomy(tempPowerForEccCalc, recordedTrip.getDistanceInMeters() / 1000d));

        recordedTrip.setCalories(toKCals(recordedTrip.getTimes(), getRiderPower()));

        recordedTrip.setAvgTorque(average(getTorque()));
        recordedTrip.setAvgCadence(average(getCadence()));

        recordedTrip.setConsumption((double) toConsumption(recordedTrip.getSocs()));

        // A line needs two points; with 0 or 1 the trip's polyline is left untouched.
        if (latLngs.size() >= 2) {
            recordedTrip.setPolyline(PolyUtil.encode(new ArrayList<>(latLngs)));
        }

        setData(recordedTrip);
    }

    public void latLngsAdd(LatLng latLng) {
        latLngs.add(latLng);
    }

    public int latLngsSize() {
        return latLngs.size();
    }

    public LatLng latLngsGet(int position) {
        return latLngs.get(position);
    }

    private int toConsumption(List<Integer> socs) {
        // Drop from the first to the last reading, e.g. [80, 75, 72] gives 8; fewer than two
        // readings give 0.
        return (socs != null && socs.size() >= 2) ? (socs.get(0) - socs.get(socs.size() - 1)) : 0;
    }

    /**
     * Null or empty lists give 0 instead of dividing by zero.
     */
    private double average(List<Double> list) {
        double average = 0;

        if (list == null || list.isEmpty()) {
            return average;
        }

        for (double item : list) {
            average += item;
        }

        return average / list.size();
    }

    // Converts rider power over the recorded time steps to kilocalories.
    private double toKCals(List<Integer> times, List<Double> power) {
        double kCals = 0;


        if (power == null || power.isEmpty()
                || times == null || times.size() < 2) {
            return kCals;
        }


        // Interval i runs from times[i] to times[i+1] and pairs with power[i]; extra power samples
        // are ignored. Example: times [0, 10, 20], power [100, 200] sum to 3000 / 4.18 ≈ 717.7,
        // which the final scaling turns into ≈ 2.99.
        for (int i = 0; i < Math.min(times.size() - 1, power.size()); i++) {
            // A null power entry fails when unboxed; it is logged and that interval is skipped.
            try {
                double data = power.get(i);
                kCals += data * (times.get(i + 1) - times.get(i)) / 4.18;
            } catch (Exception e) {
                Log.e("KLTest", "toKCals: value missing ");
            }
        }

        kCals = kCals / 0.24 / 1000;

        return kCals;
    }

    // Energy per kilometre; power is sampled once a second.
    private static double toEconomy(List<Double> power, double distanceKm) {
        double econ = 0;


        if (power == null || power.isEmpty() || distanceKm == 0) {
            return econ;
        }

        // Each one-second sample over 3600 is its share of an hour; 3600 samples of 250 sum to
        // 250, giving 25 per km over 10 km. Null samples are skipped.
        for (int i = 0; i < power.size(); i++) {
            if (power.get(i) != null) {
                econ += power.get(i) / 3600;
            }
        }

        return econ / distanceKm;
    }

    /**
     * Result is truncated, not rounded, to two decimals: 5000 m in 1,800,000 ms is 5 km / 0.5 h =
     * 10.0, and a raw 10.468 becomes 1046 and then 10.46.
     */
    private double calculateAverageSpeed(int distanceInMeters, int durationInMillis) {
        float distanceInKilometers = distanceInMeters / 1000f;
        float durationInHours = (durationInMillis / 1000f / 60f / 60f);

        return (int) ((double) (distanceInKilometers / durationInHours) * 100) / 100.0;
    }

    @Override
    protected RecordedTrip clone(RecordedTrip recordedTrip) {
        // A JSON round trip through GSON yields a deep copy that shares no lists or maps with the
        // source.
        return GSON.fromJson(GSON.toJson(recordedTrip), RecordedTrip.class);
    }
}
