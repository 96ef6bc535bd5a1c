/*
 * Plain values for one settings row: index id, title and joined value text.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

public class VehicleSettingRowDataHolder {
    public int id;
    public String titleResId;
    public String value;
}
