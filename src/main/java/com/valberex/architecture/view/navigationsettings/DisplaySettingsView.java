/*
 * A settings panel with two rows, night mode and keep-screen-on, that shows each current choice as
 * text. Clicking a row is forwarded to the listener, which answers through the presenter methods:
 * a show…Dialog call opens a single-choice dialog, and a set…State call updates the row text.
 * Picking a different option in a dialog reports it back to the listener. setListener has to be
 * called before any click or dialog choice, since the listener is used without a null check.
 */
package com.valberex.architecture.view.navigationsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.fragment.DisplaySettingsViewListener;
import com.valberex.architecture.component.displaysettings.fragment.DisplaySettingsViewPresenter;
import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel;
import com.valberex.architecture.view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class DisplaySettingsView extends BaseView implements DisplaySettingsViewPresenter {
    @ViewById
    TextView tvNightMode;
    @ViewById
    TextView tvKeepScreenOn;

    private DisplaySettingsViewListener listener;

    public DisplaySettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bound to the bNightMode view by DisplaySettingsView_.
     */
    @Click
    void bNightModeClicked() {
        listener.onNightModeClicked();
    }

    @Click
    void bScreenTimeoutClicked() {
        listener.onScreenTimeoutClicked();
    }

    @Override
    public void showNightModeDialog(NightModeSettingStateModel.State selectedOption, NightModeSettingStateModel.State[] options) {
        // Labels are built in the same order as options, so a tapped index maps straight back to
        // options[which].
        List<String> optionsList = new ArrayList<>();
        for (NightModeSettingStateModel.State option : options) {
            optionsList.add(getStringForNightModeState(option));
        }
        // If the selected option is not in options, the index is -1 and no item starts checked.
        int selectedIndex = Arrays.asList(options).indexOf(selectedOption);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder
                .setSingleChoiceItems(optionsList.toArray(new String[optionsList.size()]), selectedIndex, (dialog, which) -> {
                    dialog.dismiss();

                    // Choosing the option that was already selected only closes the dialog,
                    // without telling the listener.
                    if (selectedIndex == which) {
                        return;
                    }

                    listener.onNightModeSettingSelected(options[which]);
                });
        dialogBuilder.setNegativeButton(getContext().getString(R.string.btn_cancel), (dialog, which) -> {
            // dialog will be dismissed by default
        });
        styleAndShowDialog(getContext(), dialogBuilder, getContext().getString(R.string.label_color_scheme));
    }

    @Override
    public void setNightModeSettingState(NightModeSettingStateModel.State state) {
        tvNightMode.setText(getStringForNightModeState(state));
    }

    @Override
    public void showKeepScreenOnDialog(ScreenTimeoutSettingStateModel.State selectedOption, ScreenTimeoutSettingStateModel.State[] options) {
        // Same flow as the night mode dialog, applied to the screen timeout states.
        List<String> optionsList = new ArrayList<>();
        for (ScreenTimeoutSettingStateModel.State option : options) {
            optionsList.add(getStringForScreenTimeoutSettingState(option));
        }
        int selectedIndex = Arrays.asList(options).indexOf(selectedOption);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder
                .setSingleChoiceItems(optionsList.toArray(new String[optionsList.size()]), selectedIndex, (dialog, which) -> {
                    dialog.dismiss();

                    if (selectedIndex == which) {
                        return;
                    }

                    listener.onScreenTimeoutSettingSelected(options[which]);
                });
        dialogBuilder.setNegativeButton(getContext().getString(R.string.btn_cancel), (dialog, which) -> {
            // dialog will be dismissed by default
        });
        styleAndShowDialog(getContext(), dialogBuilder, getContext().getString(R.string.label_keep_screen_on));
    }

    @Override
    public void setScreenTimeoutSettingState(ScreenTimeoutSettingStateModel.State state) {
        tvKeepScreenOn.setText(getStringForScreenTimeoutSettingState(state));
    }

    /**
     * Returns null for any state not handled by a case.
     */
    private String getStringForScreenTimeoutSettingState(ScreenTimeoutSettingStateModel.State state) {
        switch (state) {
            case NEVER:
                return getResources().getString(R.string.text_never);
            case WHEN_NAVIGATING:
                return getResources().getString(R.string.text_while_navigating);
            case ALWAYS:
                return getResources().getString(R.string.text_always);
        }
        return null;
    }

    /**
     * Returns null for any state not handled by a case.
     */
    private String getStringForNightModeState(NightModeSettingStateModel.State state) {
        switch (state) {
            case DARK:
                return getResources().getString(R.string.text_dark);
            case BRIGHT:
                return getResources().getString(R.string.text_bright);
            case AUTOMATIC:
                return getResources().getString(R.string.text_automatic);
        }
        return null;
    }

    public void setListener(DisplaySettingsViewListener listener) {
        this.listener = listener;
    }
}
