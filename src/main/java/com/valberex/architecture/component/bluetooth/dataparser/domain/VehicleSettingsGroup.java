/*
 * Groups an array of vehicle settings under a numeric id plus image and name resource strings.
 * Every field can be replaced through its setter, and none is checked.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

public class VehicleSettingsGroup {

    private long id;
    private String imageRes;
    private String nameRes;
    /**
     * Held by reference and not guarded against null or empty; callers iterating it must handle
     * both.
     */
    private VehicleSetting[] vehicleSettings;

    public VehicleSettingsGroup(long id, String imageRes, String nameRes, VehicleSetting[] vehicleSettings) {
        this.id = id;
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.vehicleSettings = vehicleSettings;
    }

    public long getId() {
        return id;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getNameRes() {
        return nameRes;
    }

    public VehicleSetting[] getVehicleSettings() {
        return vehicleSettings;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public void setNameRes(String nameRes) {
        this.nameRes = nameRes;
    }

    public void setVehicleSettings(VehicleSetting[] vehicleSettings) {
        this.vehicleSettings = vehicleSettings;
    }
}
