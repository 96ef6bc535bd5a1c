/*
 * Holds one recorded trip as a Room row keyed by its start time. A row has summary figures, a
 * polyline string, per-sample speed, state-of-charge and time lists, and a map of named value
 * series. The lists and the map are stored through type converters. TripSavingHelper sends it as
 * the request body and stores it when the upload fails.
 */
package com.valberex.architecture.component.triprecording.domain;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.valberex.architecture.component.triprecording.HashStingListDoubleIntTypeConverter;
import com.valberex.architecture.component.triprecording.ListDoubleTypeConverter;
import com.valberex.architecture.component.triprecording.ListIntTypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Entity
public class RecordedTrip {

    /**
     * Fields are public, so Room reads and writes them directly; the getters and setters return
     * and replace the same objects.
     */
    public long vehicleId;
    public String polyline;
    public double avgSpeed;
    public double maxSpeed;
    /**
     * startTime is the primary key, and TripSavingHelper deletes a cached row by it after upload,
     * so two trips with the same start time cannot both be stored.
     */
    @PrimaryKey
    public long startTime;

    public int duration;
    public int distance;

    /**
     * Each list and the map start empty rather than null, and each is stored as a single column
     * through its converter.
     */
    @TypeConverters(ListDoubleTypeConverter.class)
    public List<Double> speeds = new ArrayList<>();
    @TypeConverters(ListIntTypeConverter.class)
    public List<Integer> socs = new ArrayList<>();
    @TypeConverters(ListIntTypeConverter.class)
    public List<Integer> times = new ArrayList<>();
    @TypeConverters(HashStingListDoubleIntTypeConverter.class)
    public HashMap<String, ArrayList<Double>> data = new HashMap<>();

    public List<Integer> getSocs() {
        return socs;
    }

    public void setSocs(List<Integer> socs) {
        this.socs = socs;
    }

    public List<Double> getSpeeds() {
        return speeds;
    }

    public void setSpeeds(List<Double> speeds) {
        this.speeds = speeds;
    }

    public String getPolyline() {
        return polyline;
    }

    public int getDurationInMillis() {
        return duration;
    }

    public int getDistanceInMeters() {
        return distance;
    }

    public double getAvgSpeedInKmH() {
        return avgSpeed;
    }

    public double getMaxSpeedInKmH() {
        return maxSpeed;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public List<Integer> getTimes() {
        return times;
    }

    public void setTimes(List<Integer> times) {
        this.times = times;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    /**
     * Takes a boxed Long and unboxes it, so passing null throws NullPointerException.
     */
    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * These public fields are also table columns; co2Saved has no setter, so it is set through the
     * field directly.
     */
    public double economy;
    public double consumption;
    public double calories;
    public double avgTorque;
    public double avgCadence;
    public double co2Saved;

    public void setEconomy(double economy) {
        this.economy = economy;
    }

    /**
     * Takes a boxed Double and unboxes it, so passing null throws NullPointerException.
     */
    public void setConsumption(Double consumption) {
        this.consumption = consumption;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setAvgTorque(double avgTorque) {
        this.avgTorque = avgTorque;
    }

    public void setAvgCadence(double avgCadence) {
        this.avgCadence = avgCadence;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the class name and the six derived metrics, not ids, times or samples.
        return getClass().getName()
                + "\n  cals: " + calories
                + "\n  eco: " + economy
                + "\n  : avgCad:" + avgCadence
                + "\n  : avgTorque:" + avgTorque
                + "\n  : co2:" + co2Saved
                + "\n  : consumption:" + consumption;
    }

    /**
     * Returns the stored map itself, so changes the caller makes show up in the trip.
     */
    public HashMap<String, ArrayList<Double>> getData() {
        return data;
    }
}
