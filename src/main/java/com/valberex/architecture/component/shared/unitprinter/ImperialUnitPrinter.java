/*
 * Imperial UnitPrinter that converts base units (meters, km/h, Celsius) into miles, feet, mph and
 * Fahrenheit. It supplies the matching unit labels and shows the current time on a 12-hour clock.
 */
package com.valberex.architecture.component.shared.unitprinter;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImperialUnitPrinter extends UnitPrinter {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat SDF = new SimpleDateFormat("h:mm:ss aaa");

    @Override
    public String printTime() {
        return SDF.format(new Date());
    }

    @Override
    protected Double convertSpeed(double speedInKmh) {
        // 10 km/h gives 6.21371 mph.
        return speedInKmh * 0.621371;
    }

    @Override
    protected Double convertLongDistance(double distanceInMeter) {
        return distanceInMeter * 0.000621371192;
    }

    @Override
    public Double convertShortDistance(double distanceInMeter) {
        // Divides by the length of one foot in meters, so 100 m gives about 328.08 ft.
        return distanceInMeter / 0.3048;
    }

    @Override
    protected Double convertTemperature(double tempInCelsius) {
        // 20 °C gives 20 × 1.8 + 32 = 68 °F.
        return tempInCelsius * 1.8 + 32.0;
    }

    @Override
    public String printLongDistanceUnit() {

        return "mi";

    }

    @Override
    public String printShortDistanceUnit() {
        return "ft";
    }

    @Override
    public String printSpeedUnit() {

        return "mph";

    }

    @Override
    public String printTemperatureUnit() {
        return "\u00b0F";
    }
}
