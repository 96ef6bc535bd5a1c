/*
 * Lists vehicle settings as grouped rows, opens a group for editing, and turns edits into batched
 * Bluetooth write requests. Two listeners drive the presenter: one rebuilds the row text from the
 * config and the current values, and the other shows the section as enabled, disabled or hidden
 * depending on whether settings exist and authentication holds. Edits follow a transaction: the
 * start callback opens a request list, each change appends one request, and the end callback hands
 * the whole list to the data parser component. Values move between raw device numbers, normalized
 * values and 0–100 progress through paired conversion methods.
 */
package com.valberex.architecture.component.vehicle.fragment.settings;

import androidx.annotation.NonNull;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.UnitPrinter;
import com.valberex.architecture.view.vehicleinfo.VehicleSettingsFragmentView;
import com.valberex.architecture.view.vehicleinfo.VehicleSettingsFragmentViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_vehicle_settings)
public class VehicleSettingsFeatureFragment extends
        BaseControllerFragment<VehicleSettingsFeatureFragmentListener,
                VehicleSettingsFeatureFragmentPresenter>
        implements VehicleSettingsFragmentViewListener {
    @Bean
    VehicleConfigModel vehicleConfigModel;
    @Bean
    VehicleSettingsValueModel vehicleSettingsValueModel;
    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean
    ValberexUserVehicleDataParserComponent valberexUserVehicleDataParserComponent;

    /**
     * Open batch of writes; it is null outside a transaction, created by
     * openSettingChangeTransaction and reset after each commit, so appending relies on a start
     * call having come first.
     */
    private List<BluetoothWriteRequest> bluetoothChangeTransaction;

    private final ObservableListener vehicleSettingsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Does nothing when the config or its settings list is absent, so the rows last shown
            // stay in place.
            if (vehicleConfigModel.isDataAvailable() && vehicleConfigModel.getData().getVehicleSettings() != null) {
                getPresenter().setVehicleSettings(getVehicleSettingRowDataHolders(unitPrinter));
            }
        }
    };

    private final ObservableListener vehicleSettingsStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Existing settings with authentication enable the section, existing settings without
            // authentication disable it, and no settings hides it whatever the authentication
            // state.
            if (vehicleConfigModel.hasSettings() && bluetoothAuthenticationStateModel.getData()) {
                getPresenter().setVehicleSettingsEnabled();
            } else if (vehicleConfigModel.hasSettings() && !bluetoothAuthenticationStateModel.getData()) {
                getPresenter().setVehicleSettingsDisabled();
            } else {
                getPresenter().hideVehicleSettings();
            }
        }
    };

    @Override
    protected void bindModels() {
        // Row text depends on the config and the values, while the enabled state depends on the
        // config and authentication, so each listener is bound to its own pair.
        bind(vehicleSettingsBinder, vehicleConfigModel, vehicleSettingsValueModel);
        bind(vehicleSettingsStateBinder, vehicleConfigModel, bluetoothAuthenticationStateModel);
    }

    /**
     * The root view is cast to VehicleSettingsFragmentView to register this fragment for its
     * callbacks; requireNonNull throws if there is no view at that point.
     */
    @AfterViews
    void afterViews() {
        ((VehicleSettingsFragmentView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    public void onVehicleSettingGroupClicked(int rowId) {
        showVehicleSettingsGroup(rowId);
    }

    @Override
    public void onRestoreDefaultVehicleSettingsClicked() {
        restoreDefaults();
    }

    @Override
    public void onSettingsChangeStarted() {
        openSettingChangeTransaction();
    }

    @Override
    public void onSettingChanged(String settingId, int progress) {
        changeSetting(settingId, progress);
    }

    @Override
    public void onSettingsChangeEnded() {
        commitSettingChangeTransaction();
    }

    /**
     * Builds one batch holding a write for each setting whose current normalized value differs
     * from its default. The default is first turned into progress, so it takes the same
     * progress-to-raw path as slider edits. The batch is committed even when empty. Example: min
     * 10, max 30, default 20 gives progress 50.
     */
    private void restoreDefaults() {
        openSettingChangeTransaction();
        for (VehicleSettingsGroup settingsGroup : vehicleConfigModel.getSettings()) {
            for (VehicleSetting setting : settingsGroup.getVehicleSettings()) {
                if (getNormalizedValueForVehicleSetting(setting) != setting.getDefaultValue()) {
                    bluetoothChangeTransaction.add(getBluetoothWriteRequestForVehicleSetting(setting, calculateProgressForVehicleSetting(setting, setting.getDefaultValue())));
                }
            }
        }
        commitSettingChangeTransaction();
    }

    private void showVehicleSettingsGroup(int rowId) {
        // Ignores the click while unauthenticated, so no dialog opens.
        if (!bluetoothAuthenticationStateModel.getData()) {
            return;
        }
        // rowId indexes the settings array directly; this works because
        // getVehicleSettingRowDataHolders numbers the rows 0, 1, 2… in the same order as
        // getSettings().
        VehicleSettingsGroup vehicleSettingsGroup = vehicleConfigModel.getSettings()[rowId];
        getPresenter().showVehicleSettingGroup(rowId, vehicleSettingsGroup.getNameRes(), createVehicleSettingsGroupDialogDataHolder(vehicleSettingsGroup, unitPrinter));
    }

    private void changeSetting(String settingId, int newProgress) {
        // Looks the setting up by its identifier and appends its write to the open batch; nothing
        // is sent until the end callback commits.
        addBluetoothWriteToTransaction(getBluetoothWriteRequestForVehicleSetting(vehicleConfigModel.getVehicleSettingByUniqueIdentifier(settingId), newProgress));
    }

    private void openSettingChangeTransaction() {
        bluetoothChangeTransaction = new ArrayList<>();
    }

    private void commitSettingChangeTransaction() {
        // The whole batch goes out in one call, and clearing the field then ends the transaction.
        valberexUserVehicleDataParserComponent.handleWriteRequest(bluetoothChangeTransaction);
        bluetoothChangeTransaction = null;
    }

    /**
     * Makes one row per group, whose id is the group's position. The value text joins each
     * setting's localized value and unit, or "--" when no value has arrived. Example: a group
     * whose first setting shows 20 and whose second has no data gives "20 <unit>, --"; an empty
     * group leaves the text empty.
     */
    @NonNull
    private List<VehicleSettingRowDataHolder> getVehicleSettingRowDataHolders(UnitPrinter unitPrinter) {
        List<VehicleSettingRowDataHolder> holders = new ArrayList<>();
        int idCounter = 0;
        for (VehicleSettingsGroup settingsGroup : vehicleConfigModel.getSettings()) {
            VehicleSettingRowDataHolder rowDataHolder = new VehicleSettingRowDataHolder();
            rowDataHolder.titleResId = settingsGroup.getNameRes();
            rowDataHolder.id = idCounter++;
            rowDataHolder.value = "";
            for (VehicleSetting setting : settingsGroup.getVehicleSettings()) {
                if (vehicleSettingsValueModel.isDataForVehicleSettingAvailable(setting.getUniqueIdentifier())) {
                    rowDataHolder.value = String.format(Locale.getDefault(), "%s%d", rowDataHolder.value, unitPrinter.convertToLocalizedValue(getNormalizedValueForVehicleSetting(setting), setting.getUnit()));
                    rowDataHolder.value = String.format(Locale.getDefault(), "%s %s", rowDataHolder.value, unitPrinter.printLocalizedUnit(setting.getUnit()));
                } else {
                    rowDataHolder.value = String.format(Locale.getDefault(), "%s%s", rowDataHolder.value, "--");
                }
                // Adds the ", " separator after every setting except the last, found by its
                // position in the group's array.
                if (Arrays.asList(settingsGroup.getVehicleSettings()).indexOf(setting) != settingsGroup.getVehicleSettings().length - 1) {
                    rowDataHolder.value = String.format(Locale.getDefault(), "%s, ", rowDataHolder.value);
                }
            }
            holders.add(rowDataHolder);
        }
        return holders;
    }

    /**
     * Maps a raw device value onto the setting's scale: raw × multiplier − offset, rounded, plus
     * the minimum. Example: raw 3, multiplier 5, offset 5 and minimum 10 give 15 − 5 = 10, then
     * 20.
     */
    private long getNormalizedValueForVehicleSetting(VehicleSetting setting) {
        long minValue = setting.getMinValue();
        double rawValue = vehicleSettingsValueModel.getValueForVehicleSetting(setting.getUniqueIdentifier());
        double rawMultipliedValue = rawValue * setting.getMultiplier();
        double rawWithOffsetNegated = rawMultipliedValue - setting.getValueOffset();
        double roundedRawValue = Math.round(rawWithOffsetNegated);
        return minValue + ((long) roundedRawValue);
    }

    /**
     * One dialog holder per setting, in the group's order.
     */
    private VehicleSettingGroupDialogDataHolder[] createVehicleSettingsGroupDialogDataHolder(VehicleSettingsGroup vehicleSettingsGroup, UnitPrinter unitPrinter) {
        VehicleSettingGroupDialogDataHolder[] holders = new VehicleSettingGroupDialogDataHolder[vehicleSettingsGroup.getVehicleSettings().length];
        VehicleSetting[] vehicleSettings = vehicleSettingsGroup.getVehicleSettings();
        for (int i = 0; i < vehicleSettings.length; i++) {
            holders[i] = vehicleSettingGroupDialogDataHolderFromVehicleSetting(vehicleSettings[i], unitPrinter);
        }
        return holders;
    }

    private VehicleSettingGroupDialogDataHolder vehicleSettingGroupDialogDataHolderFromVehicleSetting(VehicleSetting vehicleSetting, UnitPrinter unitPrinter) {
        VehicleSettingGroupDialogDataHolder dataHolder = new VehicleSettingGroupDialogDataHolder();
        dataHolder.nameRes = vehicleSetting.getNameRes();
        dataHolder.unit = unitPrinter.printLocalizedUnit(vehicleSetting.getUnit());
        dataHolder.settingId = vehicleSetting.getUniqueIdentifier();
        // A setting with no value yet is marked disabled and keeps zero progress and zero bounds,
        // since only the enabled branch fills them.
        if (vehicleSettingsValueModel.isDataForVehicleSettingAvailable(vehicleSetting.getUniqueIdentifier())) {
            dataHolder.enabled = true;
            dataHolder.currentProgress = getCurrentProgressForVehicleSetting(vehicleSetting);
            // The bounds are converted to local units, while currentProgress stays a 0–100 share
            // of the unconverted range.
            dataHolder.minValue = unitPrinter.convertToLocalizedValue(vehicleSetting.getMinValue(), vehicleSetting.getUnit());
            dataHolder.maxValue = unitPrinter.convertToLocalizedValue(vehicleSetting.getMaxValue(), vehicleSetting.getUnit());
        } else {
            dataHolder.enabled = false;
        }
        return dataHolder;
    }

    private int getCurrentProgressForVehicleSetting(VehicleSetting vehicleSetting) {
        return calculateProgressForVehicleSetting(vehicleSetting, getNormalizedValueForVehicleSetting(vehicleSetting));
    }

    /**
     * Places a normalized value on a 0–100 scale of the setting's range, rounded to the nearest
     * step. Example: min 10, max 30 and value 25 give 15 × 100 / 20 = 75. A value outside min..max
     * gives a result below 0 or above 100.
     */
    private int calculateProgressForVehicleSetting(VehicleSetting vehicleSetting, long valueToCalculate) {
        long range = vehicleSetting.getMaxValue() - vehicleSetting.getMinValue();
        double valueDelta = (valueToCalculate - vehicleSetting.getMinValue()) * 100.0;
        return ((int) Math.round(valueDelta / range));
    }

    /**
     * Turns progress back into a raw write value: round(progress × range / 100), plus the offset,
     * divided by the multiplier. Example: range 20, progress 75, multiplier 5, offset 5 gives
     * (15 + 5) / 5 = 4.
     */
    private BluetoothWriteRequest getBluetoothWriteRequestForVehicleSetting(VehicleSetting vehicleSetting, int progress) {
        long range = vehicleSetting.getMaxValue() - vehicleSetting.getMinValue();
        // Inverse of calculateProgressForVehicleSetting: progress 50 over a range of 20 gives back
        // a delta of 10 above the minimum.
        long valueDelta = (int) Math.round(progress * range / 100.0);
        // Reverses the normalization by adding the offset and dividing by the multiplier; the
        // minimum is not subtracted here, because valueDelta is already relative to it.
        long value = (long) Math.round((valueDelta + vehicleSetting.getValueOffset()) / vehicleSetting.getMultiplier());
        return new BluetoothWriteRequest(value, vehicleSetting.getUniqueIdentifier());
    }

    private void addBluetoothWriteToTransaction(BluetoothWriteRequest bluetoothWriteRequest) {
        // Appends to the batch opened by openSettingChangeTransaction.
        bluetoothChangeTransaction.add(bluetoothWriteRequest);
    }
}
