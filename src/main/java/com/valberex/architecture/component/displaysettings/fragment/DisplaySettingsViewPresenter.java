/*
 * Operations the controller calls on the display settings view: show each setting's current state,
 * and open a picker for it.
 */
package com.valberex.architecture.component.displaysettings.fragment;

import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel;

public interface DisplaySettingsViewPresenter {

    /**
     * Takes the current state together with the full list of states to choose among.
     */
    void showNightModeDialog(NightModeSettingStateModel.State state, NightModeSettingStateModel.State[] values);

    void setNightModeSettingState(NightModeSettingStateModel.State state);

    void showKeepScreenOnDialog(ScreenTimeoutSettingStateModel.State state, ScreenTimeoutSettingStateModel.State[] values);

    void setScreenTimeoutSettingState(ScreenTimeoutSettingStateModel.State state);
}
