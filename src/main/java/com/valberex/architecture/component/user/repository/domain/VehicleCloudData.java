/*
 * Gson-mapped pair of vehicle readings, each a VehicleDataPoint. The state of charge comes from
 * the JSON key state_of_charge, and the timestamp from the key timestamp.
 */
package com.valberex.architecture.component.user.repository.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;
import com.google.gson.annotations.SerializedName;

public class VehicleCloudData extends BaseDomain {
    @SerializedName("state_of_charge")
    private VehicleDataPoint stateOfCharge;
    private VehicleDataPoint timestamp;

    public VehicleDataPoint getStateOfCharge() {
        return stateOfCharge;
    }

    public VehicleDataPoint getTimestamp() {
        return timestamp;
    }
}
