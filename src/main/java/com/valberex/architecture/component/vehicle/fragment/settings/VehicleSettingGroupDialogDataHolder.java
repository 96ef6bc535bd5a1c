/*
 * Plain values for one setting in a group dialog; progress and bounds are filled in only when the
 * setting is enabled.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

public class VehicleSettingGroupDialogDataHolder {
    public boolean enabled;
    public String settingId;
    public String unit;
    public String nameRes;
    public int currentProgress;
    public long minValue;
    public long maxValue;
}
