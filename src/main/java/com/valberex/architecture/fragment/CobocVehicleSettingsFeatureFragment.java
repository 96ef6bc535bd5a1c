/*
 * Shows the vehicle's setting groups and turns slider changes into batched Bluetooth write
 * requests. Three model listeners keep the UI current: one rebuilds the group rows, one enables,
 * disables or hides the settings based on authentication, and one picks between the settings and a
 * firmware notice in a view flipper. The view's start, change and end callbacks map onto opening a
 * list of writes, adding one write request per change, and passing the whole list to the data
 * parser component. Stored values are normalized with each setting's minimum, multiplier and
 * offset, turned into a percentage progress, and converted back when written.
 */
package com.valberex.architecture.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.ValberexUserVehicleDataParserComponent;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothWriteRequest;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSetting;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleSettingsGroup;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.UnitPrinter;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingGroupDialogDataHolder;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingRowDataHolder;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingsFeatureFragmentListener;
import com.valberex.architecture.component.vehicle.fragment.settings.VehicleSettingsFeatureFragmentPresenter;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.view.vehicleinfo.ListItemVehicleSettingGroup;
import com.valberex.architecture.view.vehicleinfo.VehicleSettingsFragmentView;
import com.valberex.architecture.view.vehicleinfo.VehicleSettingsFragmentViewListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vehicle_settings_coboc)
public class CobocVehicleSettingsFeatureFragment extends BaseControllerFragment<VehicleSettingsFeatureFragmentListener, VehicleSettingsFeatureFragmentPresenter> implements VehicleSettingsFragmentViewListener {

    @ViewById
    ViewFlipper viewFlipper;

    @ViewById
    ListItemVehicleSettingGroup oldFirmwareLayout;

    @ViewById
    View settingsHolder;

    @Bean
    VehicleSettingsValueModel vehicleSettingsValueModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean
    ValberexUserVehicleDataParserComponent valberexUserVehicleDataParserComponent;

    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;
    /**
     * Writes queued between openSettingChangeTransaction and commitSettingChangeTransaction; it is
     * null outside that window.
     */
    private List<BluetoothWriteRequest> bluetoothChangeTransaction;


    @Override
    protected void bindModels() {
        // Each listener is paired with the models its onDataChanged reads.
        bind(vehicleSettingsBinder, vehicleConfigModel, vehicleSettingsValueModel);
        bind(vehicleSettingsStateBinder, vehicleConfigModel, bluetoothAuthenticationStateModel);
        bind(oldFiremwareBinder, vehicleMetadataValueModel);
    }

    @AfterViews
    void afterViews() {
        // Requires the root view to be a VehicleSettingsFragmentView; registering this fragment
        // routes group clicks and slider events to the callbacks below.
        VehicleSettingsFragmentView view = (VehicleSettingsFragmentView) getView();
        view.setListener(this);

        oldFirmwareLayout.setTitle(getString(R.string.text_e_drive_settings));
        // Placeholder value shown in the firmware notice row.
        oldFirmwareLayout.setValue("--, --, --");
    }

    @Override
    public void onVehicleSettingGroupClicked(int groupId) {
        // groupId is the row id set in getVehicleSettingRowDataHolders, which equals the group's
        // index in getSettings().
        showVehicleSettingsGroup(groupId);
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
    public void onSettingChanged(String uniqueIdentifier, int progress) {
        changeSetting(uniqueIdentifier, progress);
    }

    @Override
    public void onSettingsChangeEnded() {
        commitSettingChangeTransaction();
    }

    /**
     * Queues a write only for settings whose normalized current value differs from their default,
     * so settings already at default are not rewritten. The default is turned into a progress
     * first because write requests are built from a progress. The batch is committed even when it
     * is empty.
     */
    public void restoreDefaults() {
        openSettingChangeTransaction();
        for (VehicleSettingsGroup group : vehicleConfigModel.getSettings()) {
            for (VehicleSetting setting : group.getVehicleSettings()) {
                if (getNormalizedValueForVehicleSetting(setting) != setting.getDefaultValue()) {
                    addBluetoothWriteToTransaction(
                            getBluetoothWriteRequestForVehicleSetting(setting,
                                    calculateProgressForVehicleSetting(setting, setting.getDefaultValue())));
                }
            }
        }
        commitSettingChangeTransaction();
    }

    public void showVehicleSettingsGroup(final int position) {
        // No dialog opens while the authentication model reports false.
        if (!bluetoothAuthenticationStateModel.getData()) {
            return;
        }

        // position indexes the settings array directly, so an out-of-range value throws.
        VehicleSettingsGroup group = vehicleConfigModel.getSettings()[position];
        getPresenter().showVehicleSettingGroup(position, group.getNameRes(), createVehicleSettingsGroupDialogDataHolder(group, unitPrinter));
    }

    /**
     * Looks up the setting by identifier and queues one write for it; an open transaction is
     * required.
     */
    public void changeSetting(String uniqueIdentifier, int progress) {
        VehicleSetting vehicleSetting = vehicleConfigModel.getVehicleSettingByUniqueIdentifier(uniqueIdentifier);
        BluetoothWriteRequest bluetoothWriteRequest = getBluetoothWriteRequestForVehicleSetting(vehicleSetting, progress);

        addBluetoothWriteToTransaction(bluetoothWriteRequest);
    }

    public void openSettingChangeTransaction() {
        // Opening a new list drops any writes that were queued but not committed.
        bluetoothChangeTransaction = new ArrayList<>();
    }

    public void commitSettingChangeTransaction() {
        // Hands over the whole batch, then clears the field, so later additions need a fresh open.
        valberexUserVehicleDataParserComponent.handleWriteRequest(bluetoothChangeTransaction);
        bluetoothChangeTransaction = null;
    }

    @NonNull
    public List<VehicleSettingRowDataHolder> getVehicleSettingRowDataHolders(final UnitPrinter unitPrinter) {
        List<VehicleSettingRowDataHolder> vehicleSettingRowDataHolders = new ArrayList<>();
        VehicleSettingRowDataHolder vehicleSettingRowDataHolder;
        int i = 0;
        for (VehicleSettingsGroup vehicleSettingsGroup : vehicleConfigModel.getSettings()) {
            vehicleSettingRowDataHolder = new VehicleSettingRowDataHolder();
            vehicleSettingRowDataHolder.titleResId = vehicleSettingsGroup.getNameRes();
            vehicleSettingRowDataHolder.id = i++;
            vehicleSettingRowDataHolder.value = "";

            for (VehicleSetting vehicleSetting : vehicleSettingsGroup.getVehicleSettings()) {
                if(vehicleSetting.getNameRes().equals("text_assistance_level")) {
                    long value = getNormalizedValueForVehicleSetting(vehicleSetting);
                    long valueConverted = unitPrinter.convertToLocalizedValue(value, vehicleSetting.getUnit());

                    // Values outside this range are treated as not yet read
                    if (valueConverted <= 1000 && valueConverted >= -1000) {
                        vehicleSettingRowDataHolder.value = getString(R.string.text_assistance_level) + ": " + valueConverted;
                    } else {
                        vehicleSettingRowDataHolder.value = getString(R.string.text_assistance_level) + ": --";
                    }
                }
            }
            vehicleSettingRowDataHolders.add(vehicleSettingRowDataHolder);
        }
        return vehicleSettingRowDataHolders;
    }

    /**
     * Applies the multiplier and offset to the stored raw value, then shifts the result by the
     * minimum. Example: min 10, stored 42, multiplier 0.5 and offset 2 give 10 + round(21 - 2) =
     * 29.
     */
    private long getNormalizedValueForVehicleSetting(VehicleSetting vehicleSetting) {
        long minValue = vehicleSetting.getMinValue();

        long currentValue = vehicleSettingsValueModel.getValueForVehicleSetting(vehicleSetting.getUniqueIdentifier());

        return minValue + Math.round(currentValue * vehicleSetting.getMultiplier() - vehicleSetting.getValueOffset());
    }

    /**
     * Returns one dialog holder per setting, in the group's order.
     */
    public VehicleSettingGroupDialogDataHolder[] createVehicleSettingsGroupDialogDataHolder(VehicleSettingsGroup vehicleSettingsGroup, UnitPrinter unitPrinter) {
        VehicleSettingGroupDialogDataHolder[] vehicleSettingGroupDialogDataHolder = new VehicleSettingGroupDialogDataHolder[vehicleSettingsGroup.getVehicleSettings().length];
        VehicleSetting[] vehicleSettings = vehicleSettingsGroup.getVehicleSettings();
        for (int i = 0; i < vehicleSettings.length; i++) {
            vehicleSettingGroupDialogDataHolder[i] = vehicleSettingGroupDialogDataHolderFromVehicleSetting(vehicleSettings[i], unitPrinter);
        }
        return vehicleSettingGroupDialogDataHolder;
    }

    private VehicleSettingGroupDialogDataHolder vehicleSettingGroupDialogDataHolderFromVehicleSetting(VehicleSetting vehicleSetting, final UnitPrinter unitPrinter) {
        VehicleSettingGroupDialogDataHolder vehicleSettingGroupDialogDataHolder = new VehicleSettingGroupDialogDataHolder();
        vehicleSettingGroupDialogDataHolder.nameRes = vehicleSetting.getNameRes();
        vehicleSettingGroupDialogDataHolder.unit = unitPrinter.printLocalizedUnit(vehicleSetting.getUnit());
        vehicleSettingGroupDialogDataHolder.settingId = vehicleSetting.getUniqueIdentifier();

        // A setting with no value read yet is marked disabled, and its progress and limits are
        // left unset.
        if (vehicleSettingsValueModel.isDataForVehicleSettingAvailable(vehicleSetting.getUniqueIdentifier())) {
            vehicleSettingGroupDialogDataHolder.enabled = true;
            vehicleSettingGroupDialogDataHolder.currentProgress = getCurrentProgressForVehicleSetting(vehicleSetting);
            // The limits are localized through the unit printer, while the progress stays a
            // percentage of the raw range.
            vehicleSettingGroupDialogDataHolder.minValue = unitPrinter.convertToLocalizedValue(vehicleSetting.getMinValue(), vehicleSetting.getUnit());
            vehicleSettingGroupDialogDataHolder.maxValue = unitPrinter.convertToLocalizedValue(vehicleSetting.getMaxValue(), vehicleSetting.getUnit());
        } else {
            vehicleSettingGroupDialogDataHolder.enabled = false;
        }

        return vehicleSettingGroupDialogDataHolder;
    }

    private int getCurrentProgressForVehicleSetting(VehicleSetting vehicleSetting) {
        long currentValue = getNormalizedValueForVehicleSetting(vehicleSetting);

        return calculateProgressForVehicleSetting(vehicleSetting, currentValue);
    }

    /**
     * Gives where currentValue sits between min and max as a rounded percentage. Example: min 10,
     * max 60 and value 29 give 19 * 100 / 50 = 38.
     */
    private int calculateProgressForVehicleSetting(VehicleSetting vehicleSetting, long currentValue) {
        long maxMinRangeDelta = vehicleSetting.getMaxValue() - vehicleSetting.getMinValue();
        double cc = currentValue - vehicleSetting.getMinValue();
        return (int) Math.round( cc * 100 / (double) maxMinRangeDelta);
    }

    /**
     * Inverse of the progress calculation. Example: min 0, max 50, progress 37 gives 1850 / 100 =
     * 18.5, rounded to 19. With multiplier 0.5 and offset 2 the raw value is (19 + 2) / 0.5 = 42.
     */
    public BluetoothWriteRequest getBluetoothWriteRequestForVehicleSetting(VehicleSetting vehicleSetting, int progress) {
        double usedRange = (vehicleSetting.getMaxValue() - vehicleSetting.getMinValue()) * progress;
        // The cast makes the scaled value whole before the offset and multiplier are applied.
        double value = (int) Math.round(usedRange / 100);
        // Convert the progress-based value back to the raw representation sent to the vehicle
        long rawValue = Math.round((value + vehicleSetting.getValueOffset()) / vehicleSetting.getMultiplier());

        return new BluetoothWriteRequest(rawValue, vehicleSetting.getUniqueIdentifier());
    }

    public void addBluetoothWriteToTransaction(BluetoothWriteRequest bluetoothWriteRequest) {
        // Throws when no transaction is open, because the list is null then.
        bluetoothChangeTransaction.add(bluetoothWriteRequest);
    }

    private ObservableListener vehicleSettingsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Rows are rebuilt only after the config has arrived and carries settings.
            if (vehicleConfigModel.isDataAvailable() && vehicleConfigModel.getData().getVehicleSettings() != null) {
                getPresenter().setVehicleSettings(getVehicleSettingRowDataHolders(unitPrinter));
            }
        }
    };
    private ObservableListener vehicleSettingsStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {

            // When settings exist they are enabled if authenticated and disabled otherwise;
            // without settings they are hidden whatever the authentication state.
            if (vehicleConfigModel.hasSettings() && bluetoothAuthenticationStateModel.getData()) {
                getPresenter().setVehicleSettingsEnabled();
            } else if (vehicleConfigModel.hasSettings() && !bluetoothAuthenticationStateModel.getData()) {
                getPresenter().setVehicleSettingsDisabled();
            } else {
                getPresenter().hideVehicleSettings();
            }
        }
    };

    private ObservableListener oldFiremwareBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Triggered by metadata changes; handleFirmware is annotated to run on the UI thread.
            handleFirmware();
        }
    };

    @UiThread
    void handleFirmware() {

        // The flipper is unset before views are bound and after the view is destroyed, so changes
        // that arrive then are ignored.
        if (viewFlipper == null) {
            return;
        }

        if (vehicleMetadataValueModel.isDataAvailable()) {
            // The second child shows only when both version keys are present and the version is
            // below 3.24; missing metadata or a missing key falls back to the first child.
            if (!ccfwValueAvailable() || !ccfwOlderThan324()) {
                viewFlipper.setDisplayedChild(0);
            } else {
                viewFlipper.setDisplayedChild(1);
            }
        } else {
            viewFlipper.setDisplayedChild(0);
        }
    }

    @Click
    void oldFirmwareLayoutClicked() {
        // Informational dialog. The OK handler is empty and relies on the dialog dismissing itself
        // by default.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setMessage(R.string.text_update_firmware);

        BaseView.styleAndShowDialog(getContext(), builder, null);
    }


    private boolean ccfwOlderThan324() {
        // The two keys are read as the major and the minor version. The values are unboxed, so
        // both keys must be checked first, as handleFirmware does through ccfwValueAvailable.
        long majorVersion = vehicleMetadataValueModel.getData().get("00C110xFF");
        long minorVersion = vehicleMetadataValueModel.getData().get("00C100xFF");

        // Example: 3.23 and 2.40 count as older; 3.24 and 4.0 do not.
        return majorVersion < 3 || (majorVersion == 3 && minorVersion < 24);
    }

    private boolean ccfwValueAvailable() {
        return vehicleMetadataValueModel.getData().containsKey("00C110xFF") &&
                vehicleMetadataValueModel.getData().containsKey("00C100xFF");
    }
}
