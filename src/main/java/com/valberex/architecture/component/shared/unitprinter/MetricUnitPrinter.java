/*
 * Metric UnitPrinter. The base units are already metric, so speed, short distance and temperature
 * pass through unchanged. Only long distance is scaled to kilometers, and the clock is 24-hour.
 */
package com.valberex.architecture.component.shared.unitprinter;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MetricUnitPrinter extends UnitPrinter {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss");

    @Override
    public String printTime() {
        return SDF.format(new Date());
    }

    @Override
    protected Double convertSpeed(double speedInKmh) {
        // The input is already in km/h.
        return speedInKmh;
    }

    @Override
    protected Double convertLongDistance(double distanceInMeter) {
        // 1234 m gives 1.234 km.
        return distanceInMeter / 1000.0;
    }

    @Override
    public Double convertShortDistance(double distanceInMeter) {
        return distanceInMeter;
    }

    @Override
    protected Double convertTemperature(double temperatureInCelsius) {
        return temperatureInCelsius;
    }

    @Override
    public String printLongDistanceUnit() {

        return "km";
    }

    @Override
    public String printShortDistanceUnit() {
        return "m";
    }

    @Override
    public String printSpeedUnit() {
        return "km/h";
    }

    @Override
    public String printTemperatureUnit() {
        return "\u00b0C";
    }

}
