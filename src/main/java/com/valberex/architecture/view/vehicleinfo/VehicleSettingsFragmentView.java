/*
 * Renders vehicle setting groups as rows and edits one group at a time in a dialog. The presenter
 * calls setVehicleSettings to create or refresh one row per group id, and the enable, disable and
 * hide methods to switch the row holder and the restore button; hiding or disabling also closes an
 * open dialog. A row click passes its id to the listener, and showVehicleSettingGroup builds the
 * editor whose save reports changes between start and end callbacks. Both save and restore log an
 * analytics event.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingGroupDialogDataHolder;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingRowDataHolder;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingsFeatureFragmentPresenter;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.PercentageChanger;
import com.valberex.architecture.widget.PercentageChanger_;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class VehicleSettingsFragmentView extends BaseView implements VehicleSettingsFeatureFragmentPresenter {

    @ViewById
    LinearLayout settingsHolder;
    @ViewById
    View bRestoreDefaults;

    /**
     * Must be set before any row is clicked, a dialog is saved or restore is pressed, because all
     * three dereference it.
     */
    private VehicleSettingsFragmentViewListener listener;
    private final FirebaseAnalytics firebase;
    /**
     * The last dialog shown, kept so that hide and disable can dismiss it while it is open.
     */
    private AlertDialog settingsDialog;

    public VehicleSettingsFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public void setListener(VehicleSettingsFragmentViewListener listener) {
        this.listener = listener;
    }

    @Override
    @UiThread
    public void setVehicleSettings(List<VehicleSettingRowDataHolder> rows) {

        for (VehicleSettingRowDataHolder row : rows) {

            // Rows are found by tag, so a repeated id refreshes the existing row instead of adding
            // a duplicate; for example, ids 1,2 and then 2,3 give three rows, with row 2 refreshed
            // and row 1 left as it was.
            ListItemVehicleSettingGroup itemVehicleSettingGroup = settingsHolder.findViewWithTag(row.id);
            if (itemVehicleSettingGroup == null) {

                itemVehicleSettingGroup = ListItemVehicleSettingGroup_.build(getContext());
                itemVehicleSettingGroup.setTag(row.id);
                // New rows copy the holder's current enabled state, so a row added while settings
                // are disabled stays disabled.
                itemVehicleSettingGroup.setEnabled(settingsHolder.isEnabled());
                // The click reads the tag back as an Integer, so the tag must be the same boxed id
                // that findViewWithTag matches above.
                itemVehicleSettingGroup.setOnClickListener(view -> listener.onVehicleSettingGroupClicked((Integer) view.getTag()));

                settingsHolder.addView(itemVehicleSettingGroup);
            }

            itemVehicleSettingGroup.setTitle(getStringByResId(row.titleResId));
            itemVehicleSettingGroup.setValue(row.value);
        }

    }

    @Override
    @UiThread
    public void hideVehicleSettings() {
        settingsHolder.setVisibility(View.GONE);
        bRestoreDefaults.setVisibility(View.GONE);

        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    @Override
    @UiThread
    public void setVehicleSettingsDisabled() {
        settingsHolder.setVisibility(View.VISIBLE);
        bRestoreDefaults.setVisibility(View.VISIBLE);

        // Disabling the holder does not disable its children, so each row is disabled explicitly.
        settingsHolder.setEnabled(false);
        for (int i = 0; i < settingsHolder.getChildCount(); i++) {
            settingsHolder.getChildAt(i).setEnabled(false);
        }
        bRestoreDefaults.setEnabled(false);

        // Closes an open editor so that its save button cannot be pressed while settings are
        // disabled.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    @Override
    @UiThread
    public void setVehicleSettingsEnabled() {
        settingsHolder.setVisibility(View.VISIBLE);
        bRestoreDefaults.setVisibility(View.VISIBLE);

        settingsHolder.setEnabled(true);
        for (int i = 0; i < settingsHolder.getChildCount(); i++) {
            settingsHolder.getChildAt(i).setEnabled(true);
        }
        bRestoreDefaults.setEnabled(true);
    }

    @Override
    @UiThread
    public void showVehicleSettingGroup(int tag, String nameRes, VehicleSettingGroupDialogDataHolder[] typeDataHolders) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        VehicleSettingGroupDialog vehicleSettingsPopup = VehicleSettingGroupDialog_.build(getContext(), getStringByResId(nameRes));

        // Pairs each holder with its control, so that on save the value the dialog opened with can
        // be compared with the edited one.
        HashMap<VehicleSettingGroupDialogDataHolder, PercentageChanger> dataMapping = new HashMap<>();

        for (VehicleSettingGroupDialogDataHolder holder : typeDataHolders) {
            PercentageChanger pc = PercentageChanger_.build(getContext(), getStringByResId(holder.nameRes), holder.minValue, holder.maxValue, holder.currentProgress, holder.unit, holder.enabled);
            vehicleSettingsPopup.addSettingView(pc);
            dataMapping.put(holder, pc);
        }
        builder.setView(vehicleSettingsPopup);
        // Replaces the earlier reference, so only the newest dialog can later be dismissed by hide
        // or disable.
        settingsDialog = builder.create();

        settingsDialog.show();

        vehicleSettingsPopup.setListener(() -> {

            settingsDialog.dismiss();

            // Changes are bracketed by start and end calls even when none of them are reported.
            listener.onSettingsChangeStarted();

            // only report enabled settings whose value was actually changed
            for (Map.Entry<VehicleSettingGroupDialogDataHolder, PercentageChanger> entry : dataMapping.entrySet()) {
                // Example: a holder that opened at 40 and whose control now reads 55 reports 55;
                // one left at 40, or a disabled one, reports nothing. The reports follow HashMap
                // order, not dialog order.
                if (entry.getKey().enabled && entry.getValue().getCurrentProgress() != entry.getKey().currentProgress) {
                    listener.onSettingChanged(entry.getKey().settingId, entry.getValue().getCurrentProgress());
                }
            }

            listener.onSettingsChangeEnded();

            firebase.logEvent("save_motor_parameters_clicked", null);
        });

    }

    @Click
    void bRestoreDefaultsClicked() {
        listener.onRestoreDefaultVehicleSettingsClicked();

        firebase.logEvent("restore_motor_parameters_clicked", null);
    }
}
