package com.valberex.architecture.component.user.repository.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * The vehicle paired with the user, identified by the chip id of its Bluetooth module.
 */
public class UserVehicle extends BaseDomain {
    private String chipId;
    private String name;
    private VehicleCloudData data;

    public UserVehicle() {
    }

    public UserVehicle(String chipId) {
        this.chipId = chipId;
    }

    public String getChipId() {
        return chipId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VehicleCloudData getData() {
        return data;
    }
}
