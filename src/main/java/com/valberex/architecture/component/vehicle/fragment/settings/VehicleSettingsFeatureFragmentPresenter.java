/*
 * Display contract the settings fragment drives: the row list, the enabled, disabled or hidden
 * state, and a dialog for one group opened by row index and name.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

import java.util.List;

public interface VehicleSettingsFeatureFragmentPresenter {
    void setVehicleSettingsEnabled();

    void setVehicleSettingsDisabled();

    void setVehicleSettings(List<VehicleSettingRowDataHolder> holders);

    void showVehicleSettingGroup(int rowId, String nameRes, VehicleSettingGroupDialogDataHolder[] vehicleSettingGroupDialogDataHolder);

    void hideVehicleSettings();
}
