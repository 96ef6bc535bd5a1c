/*
 * Callbacks the display settings view makes into its controller: a click on either setting row,
 * then the state picked from the dialog that click opened.
 */
package com.valberex.architecture.component.displaysettings.fragment;

import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel;

public interface DisplaySettingsViewListener {
    void onNightModeClicked();

    void onNightModeSettingSelected(NightModeSettingStateModel.State state);

    void onScreenTimeoutClicked();

    void onScreenTimeoutSettingSelected(ScreenTimeoutSettingStateModel.State state);
}
