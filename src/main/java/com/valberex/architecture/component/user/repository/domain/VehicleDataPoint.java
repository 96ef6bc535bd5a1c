/*
 * One timestamped numeric reading as parsed by Gson.
 */
package com.valberex.architecture.component.user.repository.domain;

import com.google.gson.annotations.SerializedName;

public class VehicleDataPoint {
    /**
     * Read from the JSON key timestamp and kept as given, with no unit conversion.
     */
    @SerializedName("timestamp")
    private long timestampSeconds;
    /**
     * When the key is absent from the JSON, the value stays 0.0.
     */
    private double value;

    public long getTimestampSeconds() {
        return timestampSeconds;
    }

    public void setTimestampSeconds(long timestampSeconds) {
        this.timestampSeconds = timestampSeconds;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
