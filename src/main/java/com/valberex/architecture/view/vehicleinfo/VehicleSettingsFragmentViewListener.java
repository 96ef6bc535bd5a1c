/*
 * Callbacks raised by the settings view: a group row click with its id, a bracketed batch of
 * per-setting new values, and restore defaults.
 */
package com.valberex.architecture.view.vehicleinfo;

@SuppressWarnings("EmptyMethod")
public interface VehicleSettingsFragmentViewListener {

    void onVehicleSettingGroupClicked(int tag);

    void onSettingsChangeStarted();

    void onSettingsChangeEnded();

    void onSettingChanged(String settingId, int to);

    void onRestoreDefaultVehicleSettingsClicked();
}
