/*
 * Lists the units a value may arrive in and converts each into one base unit per quantity: ampere,
 * volt, meter, km/h or Celsius. Each convertTo method handles only the units of its own quantity
 * and returns NaN for every other constant. A caller can therefore spot a mismatch with
 * Double.isNaN instead of catching an exception.
 */
package com.valberex.architecture.component.shared.unitprinter;

public enum Unit {
    volt,
    milliVolt,
    watt,
    percent,
    meter,
    feet,
    kilometer,
    miles,
    miles_per_hour,
    km_per_hour,
    meter_per_hour,
    milliseconds,
    celsius,
    fahrenheit,
    ampere,
    integer,
    milli_ampere_hour,
    round_per_minute,
    newton_meter;

    public double convertToAmpere(double value) {
        if (this == ampere) {
            return value;
        } else {
            return Double.NaN;
        }
    }

    public double convertToVolt(double value) {
        switch(this) {
            case milliVolt:
                return value / 1000.0;
            case volt:
                return value;
            default:
                return Double.NaN;
        }
    }

    public double convertToMeters(double value) {
        switch(this) {
            case meter:
                return value;
            case feet:
                // Divides by feet per meter, so 3.28084 ft gives 1 m.
                return value / 3.28084;
            case kilometer:
                return value * 1000.0;
            case miles:
                // 2 miles gives 3218.68 m.
                return value * 1609.34;
            default:
                return Double.NaN;
        }
    }

    public double convertToKilometersPerHour(double value) {
        switch(this) {
            case miles_per_hour:
                return value * 1.60934;
            case km_per_hour:
                return value;
            case meter_per_hour:
                // 1500 m/h gives 1.5 km/h.
                return value / 1000.0;
            default:
                return Double.NaN;
        }
    }

    public double convertToCelsius(double value) {
        switch(this) {
            case celsius:
                return value;
            case fahrenheit:
                // Inverts the Fahrenheit formula, so 68 °F gives (68 − 32) / 1.8 = 20 °C.
                return (value - 32.0) / 1.8;
            default:
                return Double.NaN;
        }
    }

}
