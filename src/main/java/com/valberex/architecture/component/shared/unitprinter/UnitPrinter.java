/*
 * Turns values held in base units (meters, km/h, Celsius, and milliseconds for durations) into
 * display strings and unit labels. Subclasses supply the conversions and labels for their unit
 * system. The print methods pass values through those conversions and then through
 * printFormattedString, which picks the decimal places and applies the default locale. Given only
 * a Unit, a caller gets both the number and its label from the same subclass through
 * convertToLocalizedValue and printLocalizedUnit. Voltage, current, power, capacity and the other
 * electrical or energy values are printed without conversion.
 */
package com.valberex.architecture.component.shared.unitprinter;

import java.util.Locale;

public abstract class UnitPrinter {

    public String printLongDistance(double distanceInMeter) {
        // Defaults to one decimal, so 1234.56 m prints as 1.2 with the metric printer and 0.8 with
        // the imperial one.
        return printFormattedString(convertLongDistance(distanceInMeter), DecimalPoints.ONE);
    }

    /**
     * The int overloads widen the meters to double before the subclass conversion.
     */
    public String printLongDistance(int distanceInMeter, DecimalPoints decimalPoints) {
        return printFormattedString(convertLongDistance(distanceInMeter), decimalPoints);
    }

    public String printShortDistance(int distanceInMeter, DecimalPoints decimalPoints) {
        return printFormattedString(convertShortDistance(distanceInMeter), decimalPoints);
    }

    public String printShortDistance(int distanceInMeter) {
        return printFormattedString(convertShortDistance(distanceInMeter), DecimalPoints.ONE);
    }

    public String printSpeed(double speedInKmh) {
        return printSpeed(speedInKmh, DecimalPoints.ONE);
    }

    private String printSpeed(double speedInKmh, DecimalPoints decimalPoints) {
        return printFormattedString(convertSpeed(speedInKmh), decimalPoints);
    }

    /**
     * Format number as integer only.
     */
    public String printInteger(double number) {
        // %.0f rounds to the nearest whole number and applies no unit conversion, so 7.6 prints as
        // 8.
        return printFormattedString(number, DecimalPoints.NONE);
    }

    public String printTemperature(double tempInCelsius) {
        return printFormattedString(convertTemperature(tempInCelsius), DecimalPoints.ONE);
    }

    public String printTemperature(double tempInCelsius, DecimalPoints decimalPoints) {
        return printFormattedString(convertTemperature(tempInCelsius), decimalPoints);
    }

    public String printVoltage(double voltage) {
        return printFormattedString(voltage, DecimalPoints.ONE);
    }

    public String printCurrent(double current) {
        return printFormattedString(current, DecimalPoints.ONE);
    }

    public String printPower(double power) {
        return printFormattedString(power, DecimalPoints.NONE);
    }

    public String printPercentage(double percentage) {
        return printFormattedString(percentage, DecimalPoints.NONE);
    }

    public String printRemainingCapacity(double remainingCapacity) {
        return printFormattedString(remainingCapacity, DecimalPoints.ONE);
    }

    public String printTorque(double torque) {
        return printFormattedString(torque, DecimalPoints.ONE);
    }

    public String printDuration(int duration) {
        // Integer division drops the leftover milliseconds, so 3,725,999 ms becomes 3725 s.
        int durationInSeconds = duration / 1000;
        int minutes = (int) Math.floor((float) durationInSeconds / 60);
        int hours = (int) Math.floor((float) minutes / 60);
        // Hours are not capped, and minutes and seconds are padded to two digits. For example,
        // 3725 s gives 62 minutes and 1 hour, printed as 1:02:05.
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes - hours * 60, durationInSeconds - minutes * 60);
    }

    public String printBatteryConsumption(double controllerWh) {
        return printFormattedString(controllerWh, DecimalPoints.ONE);
    }

    public String printCalsBurned(double calsBurned) {
        return printFormattedString(calsBurned, DecimalPoints.ONE);
    }

    public String printAvgCadence(double avgCadence) {
        return printFormattedString(avgCadence, DecimalPoints.ONE);
    }

    public String printTripEconomy(double tripEconomy) {
        return printFormattedString(tripEconomy, DecimalPoints.ONE);
    }

    public String printCo2Saved(double co2Saved) {

        return printFormattedString(co2Saved, DecimalPoints.ONE);

    }

    /**
     * Every numeric string passes through here. The default locale decides the decimal separator,
     * so 1.5 may print as 1,5, and 1.96 with ONE prints as 2.0.
     */
    private String printFormattedString(double value, DecimalPoints decimalPoints) {
        switch (decimalPoints) {
            case NONE:
                return String.format(Locale.getDefault(), "%.0f", value);
            case ONE:
                return String.format(Locale.getDefault(), "%.1f", value);
            case TWO:
                return String.format(Locale.getDefault(), "%.2f", value);
            default:
                // Only reached by a DecimalPoints value not listed above; NONE, ONE and TWO never
                // get here.
                return null;
        }
    }

    /**
     * The Unit only selects the quantity, and value is always taken in that quantity's base unit
     * (meters, km/h, Celsius), whichever constant of the group is passed. With the imperial
     * printer, 100 and meter give round(328.08) = 328. The same 100 with kilometer is treated as
     * 100 m, so it gives round(0.062) = 0.
     */
    public long convertToLocalizedValue(long value, Unit unit) {
        switch (unit) {
            case meter:
            case feet:
                return Math.round(convertShortDistance(value));
            case kilometer:
            case miles:
                return Math.round(convertLongDistance(value));
            case miles_per_hour:
            case km_per_hour:
            case meter_per_hour:
                return Math.round(convertSpeed(value));
            case celsius:
            case fahrenheit:
                return Math.round(convertTemperature(value));
            // Units with no conversion, such as volt, percent or milliseconds, come back
            // unchanged.
            default:
                return value;
        }
    }

    /**
     * Returns the label that fits convertToLocalizedValue for the same Unit, so a converted number
     * and its label come from one printer.
     */
    public String printLocalizedUnit(Unit unit) {
        switch (unit) {
            case meter:
            case feet:
                return printShortDistanceUnit();
            case kilometer:
            case miles:
                return printLongDistanceUnit();
            case miles_per_hour:
            case km_per_hour:
            case meter_per_hour:
                return printSpeedUnit();
            case percent:
                return printPercentageUnit();
            case ampere:
                return printCurrentUnit();
            case milli_ampere_hour:
                return printRemainingCapacityUnit();
            case milliseconds:
                return printDurationUnit();
            case celsius:
            case fahrenheit:
                return printTemperatureUnit();
            case watt:
                return printPowerUnit();
            case volt:
                return printVoltageUnit();
            case round_per_minute:
                return printCadenceUnit();
            case newton_meter:
                return printTorqueUnit();
            case integer:
                return printIntegerUnit();
            default:
                // milliVolt has no case above and ends up here with null.
                return null;
        }
    }

    /**
     * printDuration already writes durations as h:mm:ss, so they carry no separate label.
     */
    private String printDurationUnit() {
        return "";
    }

    /**
     * Subclass hooks that take a base-unit value and return it in the subclass's unit system; the
     * print and localize methods above rely on them.
     */
    protected abstract Double convertLongDistance(double distanceInMeter);

    protected abstract Double convertSpeed(double speedInKmh);

    protected abstract Double convertTemperature(double tempInCelsius);

    public String printCadenceUnit() {
        return "RPM";
    }

    public String printCo2Unit() {
        return "kg";
    }

    public String printCurrentUnit() {
        return "A";
    }

    public String printEconomyUnit() {
        return "Wh/km";
    }


    public String printIntegerUnit() {
        return "";
    }

    public String printKCalUnit() {
        return "kCal";
    }

    public abstract String printLongDistanceUnit();

    public String printPercentageUnit() {
        return "%";
    }

    public String printPowerUnit() {
        return "W";
    }

    public String printRemainingCapacityUnit() {
        return "mAh";
    }

    public abstract String printShortDistanceUnit();

    /**
     * Unlike the other conversions this one is public, so code outside the hierarchy can convert
     * meters directly.
     */
    public abstract Double convertShortDistance(double distanceInMeter);

    public abstract String printSpeedUnit();

    public abstract String printTemperatureUnit();

    /**
     * Returns the current wall-clock time in the subclass's clock format.
     */
    public abstract String printTime();

    public String printTorqueUnit() {
        return "Nm";
    }

    public String printSocUnits() {
        return "%";
    }

    public String printVoltageUnit() {
        return "V";
    }

    /**
     * Sets how many digits follow the decimal point in printFormattedString.
     */
    public enum DecimalPoints {
        NONE,
        ONE,
        TWO
    }
}
