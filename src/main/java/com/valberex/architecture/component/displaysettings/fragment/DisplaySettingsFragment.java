/*
 * Controller for the display settings screen: it takes taps and choices from the view, opens
 * selection dialogs through the presenter, and writes the chosen values into the night-mode and
 * screen-timeout setting models. Two listeners push each setting model's current value into the
 * presenter whenever it changes, so the screen shows stored values instead of the fragment
 * tracking them itself. Choosing a night-mode setting also checks the derived night state and
 * restarts the main activity when that state flipped.
 */
package com.valberex.architecture.component.displaysettings.fragment;

import com.valberex.architecture.ValberexApplication;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.view.navigationsettings.DisplaySettingsView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_display_settings)
public class DisplaySettingsFragment extends BaseControllerFragment<Object, DisplaySettingsViewPresenter> implements DisplaySettingsViewListener {

    @App
    ValberexApplication valberexApplication;

    @Bean
    ScreenTimeoutSettingStateModel screenTimeoutSettingStateModel;
    @Bean
    NightModeSettingStateModel nightModeSettingStateModel;
    @Bean
    NightStateModel nightStateModel;

    /**
     * Sends the night-mode setting to the presenter again on each change of the bound model.
     */
    private final ObservableListener nightModeSettingBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            getPresenter().setNightModeSettingState(nightModeSettingStateModel.getData());
        }
    };

    private final ObservableListener screenTimeoutSettingBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            getPresenter().setScreenTimeoutSettingState(screenTimeoutSettingStateModel.getData());
        }
    };

    /**
     * Registers this fragment as the view's listener once views exist; requireNonNull throws if
     * the fragment has no view at that point.
     */
    @AfterViews
    void afterViews() {
        ((DisplaySettingsView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    protected void bindModels() {
        bind(nightModeSettingStateModel, nightModeSettingBinder);
        bind(screenTimeoutSettingStateModel, screenTimeoutSettingBinder);
    }

    @Override
    public void onNightModeClicked() {
        // The dialog receives the current choice plus every enum constant, so adding a State
        // constant adds an option without touching this code.
        getPresenter().showNightModeDialog(nightModeSettingStateModel.getData(), NightModeSettingStateModel.State.values());
    }

    @Override
    public void onNightModeSettingSelected(NightModeSettingStateModel.State state) {
        // Read before the setting changes so that the value read afterwards can show whether the
        // new choice altered the night state; for example, DARK to BRIGHT turns true into false.
        final boolean nightModeEnabled = nightStateModel.getData();
        nightModeSettingStateModel.setData(state);
        if (nightModeEnabled != nightStateModel.getData()) {
            // Restart MainActivity to take night mode preference into account
            Objects.requireNonNull(getActivity()).finish();
            MainActivity_.intent(getContext()).start();
        }
    }

    @Override
    public void onScreenTimeoutClicked() {
        getPresenter().showKeepScreenOnDialog(screenTimeoutSettingStateModel.getData(), ScreenTimeoutSettingStateModel.State.values());
    }

    @Override
    public void onScreenTimeoutSettingSelected(ScreenTimeoutSettingStateModel.State state) {
        screenTimeoutSettingStateModel.setData(state);
    }
}
