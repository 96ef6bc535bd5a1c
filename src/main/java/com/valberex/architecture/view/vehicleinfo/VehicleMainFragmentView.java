/*
 * Vehicle info screen that a presenter drives through VehicleInfoFeatureFragmentPresenter's show
 * and hide calls; taps and name edits go back through a VehicleMainFragmentViewListener. Three
 * ViewFlippers hold its states. vfContentFlipper shows child 1 for a paired vehicle and child 0
 * after hidePairedVehicleInfo. vfSubContent switches between the main panel (0) and the
 * additional-info panel (1). vfFirmwareState has five firmware states. Diagnostics appear as a
 * summary holder and in a dialog backed by the shared diagnosticsAdapter. setListener must be
 * called before any click or editor action, since those handlers call the listener without a null
 * check.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Diagnostics;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.CircleNetworkImageView;
import com.valberex.architecture.component.vehicle.fragment.info.VehicleInfoFeatureFragmentPresenter;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.view.settings.ImagePickerDialogView;
import com.valberex.architecture.view.settings.ImagePickerDialogView_;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class VehicleMainFragmentView extends BaseView implements VehicleInfoFeatureFragmentPresenter {

    /**
     * Show and hide use this same tag, so the hide call closes the dialog the show call opened.
     */
    private static final String PROGRESS_DIALOG_TAG_UNPAIRING_VEHICLE = "com.valberex.architecture.view.vehicleinfo.VehicleMainFragmentView.PROGRESS_DIALOG_TAG_UNPAIRING_VEHICLE";

    @ViewById
    CircleNetworkImageView civUserVehicle;
    @ViewById
    ViewFlipper vfFirmwareState;
    @ViewById
    ViewFlipper vfContentFlipper;
    @ViewById
    ViewFlipper vfSubContent;
    @ViewById
    TextView tvVehicleName;
    @ViewById
    TextView tvAdditionalInfoName;
    @ViewById
    TextView tvAdditionalInfoIdCode;
    @ViewById
    TextView tvDiagnosticsInfo;
    @ViewById
    View llDiagnosticsInfoHolder;
    @ViewById
    View bFirmwareUpdate;
    @ViewById
    View ivDiagnosticsWarningIcon;
    @ViewById
    ImageView ivAdditionalInfo;
    @ViewById
    ImageView ivUpdateVehicleImage;
    @ViewById
    ImageView ivVehicleAlert;
    @ViewById
    RelativeLayout rlVehicleAlertImageHolder;
    @Bean
    DiagnosticsAdapter diagnosticsAdapter;
    @SystemService
    LayoutInflater layoutInflater;
    /**
     * Null until setListener; the click, editor and picker handlers all dereference it.
     */
    private VehicleMainFragmentViewListener listener;
    /**
     * Kept so the picker callbacks can dismiss their own dialog; each showImageChooserDialog call
     * replaces it.
     */
    private AlertDialog imagePickerDialog;

    public VehicleMainFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPairedVehicleInfo(String title,
                                      String idCode,
                                      String imageUrl) {
        civUserVehicle.setImageUrl(imageUrl, getImageLoader(getContext()));
        vfContentFlipper.setDisplayedChild(1);
        tvVehicleName.setText(title);
        // The title appears both as the heading and as the editable name field in the
        // additional-info panel.
        tvAdditionalInfoName.setText(title);
        tvAdditionalInfoIdCode.setText(idCode);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // When ble_update_supported is false the firmware row stays hidden, so later firmware
        // state calls switch children nobody sees.
        vfFirmwareState.setVisibility(getResources().getBoolean(R.bool.ble_update_supported)
                ? View.VISIBLE
                : View.GONE);

        // Runs on every focus change, gaining as well as losing, and hides the keyboard each time.
        tvAdditionalInfoName.setOnFocusChangeListener((v, hasFocus) -> {
            Utils.hideKeyboard(VehicleMainFragmentView.this.getContext(), VehicleMainFragmentView.this.tvAdditionalInfoName);
        });
    }

    @EditorAction
    void tvAdditionalInfoName(int action) {
        // Only the Done action commits the name; any other editor action is ignored.
        if (action == EditorInfo.IME_ACTION_DONE) {
            Utils.hideKeyboard(getContext(), tvAdditionalInfoName);
            ((View) tvAdditionalInfoName.getParent()).requestFocus();
            // The listener gets the field's raw text, which can be empty.
            this.listener.onVehicleNameChanged(tvAdditionalInfoName.getText().toString());
        }
    }

    @Override
    public void hidePairedVehicleInfo() {
        vfContentFlipper.setDisplayedChild(0);
    }

    @Override
    public void showVehicleUnPairingProgress() {
        showProgressDialog(R.string.text_please_wait,
            PROGRESS_DIALOG_TAG_UNPAIRING_VEHICLE);
    }

    @Override
    public void hideVehicleUnParingProgress() {
        hideProgressDialog(PROGRESS_DIALOG_TAG_UNPAIRING_VEHICLE);
    }

    @Override
    public void notifyUnPairingFailed(RequestError error) {
        showRequestErrorToast(error);
    }

    @Override
    public boolean hideMetadataView() {
        // Returns false when the main panel already shows, so the caller can tell whether anything
        // was closed.
        if (vfSubContent.getDisplayedChild() == 0) return false;
        vfSubContent.setDisplayedChild(0);
        // Restores the same icon visibilities that bAdditionalInfoClicked sets for child 0.
        ivAdditionalInfo.setVisibility(View.VISIBLE);
        rlVehicleAlertImageHolder.setVisibility(View.VISIBLE);
        ivUpdateVehicleImage.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void notifyNetworkNotAvailable() {
        notifyShort(R.string.err_no_internet_connection);
    }

    @Override
    public void showImageChooserDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        ImagePickerDialogView imagePickerDialogView = ImagePickerDialogView_.build(getContext(), new ImagePickerDialogView.ImagePickerDialogListener() {
                @Override
                public void onOpenCameraClicked() {
                    listener.onOpenCameraClicked();
                    // Each option notifies the listener first, then closes the dialog held in
                    // imagePickerDialog.
                    imagePickerDialog.dismiss();
                }

                @Override
                public void onOpenGalleryClicked() {
                    listener.onOpenGalleryClicked();
                    imagePickerDialog.dismiss();
                }

                @Override
                public void onDefaultClicked() {
                    listener.onDefaultClicked();
                    imagePickerDialog.dismiss();
                }
            });
        imagePickerDialogView.showDefaultOption(true);
        dialogBuilder.setView(imagePickerDialogView);
        imagePickerDialog = dialogBuilder.create();

        imagePickerDialog.show();
    }

    @Click
    void llDiagnosticsInfoHolderClicked() {
        listener.onDiagnosticsClicked();
    }

    /**
     * Lets callers deliver the bitmap from any thread; the image is set on the UI thread.
     */
    @UiThread
    @Override
    public void showPickedImage(Bitmap bitmap) {
        civUserVehicle.setLocalImageBitmap(bitmap);
    }

    @Override
    public void notifyRequestFailed(RequestError requestError) {
        showRequestErrorToast(requestError);
    }

    @Override
    public void hideDiagnostics() {
        llDiagnosticsInfoHolder.setVisibility(View.GONE);
    }

    @Override
    public void showNoDiagnosticsWarnings() {
        llDiagnosticsInfoHolder.setVisibility(View.VISIBLE);
        // With no warnings the holder is not clickable, so the all-good text cannot open the
        // diagnostics dialog.
        llDiagnosticsInfoHolder.setClickable(false);
        tvDiagnosticsInfo.setText(R.string.text_all_good);
        // INVISIBLE keeps the icon's space, so the text does not shift between this state and the
        // warnings state.
        ivDiagnosticsWarningIcon.setVisibility(INVISIBLE);
        tvDiagnosticsInfo.setTextColor(Utils.getSecondaryTextColor(getContext()));
    }

    @Override
    public void showDiagnosticsWarningsCount(int count) {
        llDiagnosticsInfoHolder.setVisibility(View.VISIBLE);
        llDiagnosticsInfoHolder.setClickable(true);
        // The count fills the text_detected format; for example 3 is passed as "3".
        tvDiagnosticsInfo.setText(getContext().getString(R.string.text_detected, String.valueOf(count)));
        ivDiagnosticsWarningIcon.setVisibility(VISIBLE);
        tvDiagnosticsInfo.setTextColor(getContext().getResources().getColor(R.color.error_text_color));
    }

    @Override
    public void showDiagnosticsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // Inflated with no parent, so layout params from the XML root are not applied.
        View layout = layoutInflater.inflate(R.layout.dialog_diagnostics_warnings, null);
        ListView listView = layout.findViewById(R.id.listView);
        // The one adapter instance serves every dialog, so data from updateDiagnosticsListData
        // shows in whichever dialog is open.
        listView.setAdapter(diagnosticsAdapter);
        dialog.setView(layout);
        styleAndShowDialog(getContext(), dialog, getResources().getString(R.string.title_diagnostics_warnings));
    }

    @Override
    public void updateDiagnosticsListData(List<Diagnostics> data) {
        diagnosticsAdapter.setData(data);
    }

    @Override
    public void showUpdateButton() {
        // vfFirmwareState children: 0 up to date, 1 update button, 2 vehicle not connected, 3 no
        // internet, 4 checking.
        vfFirmwareState.setDisplayedChild(1);
    }

    @Override
    public void showFirmwareUpToDate() {
        vfFirmwareState.setDisplayedChild(0);
    }

    @Override
    public void showUpdateInfoInternetNotConnected() {
        vfFirmwareState.setDisplayedChild(3);
    }

    @Override
    public void showUpdateInfoVehicleNotConnected() {
        vfFirmwareState.setDisplayedChild(2);
    }

    @Override
    public void showCheckingFirmware() {
        vfFirmwareState.setDisplayedChild(4);
    }

    @Override
    public void showVehicleUpdateAvailableWarning() {
        ivVehicleAlert.setVisibility(VISIBLE);
    }

    @Override
    public void hideVehicleUpdateAvailableWarning() {
        // INVISIBLE rather than GONE, so the alert icon's space stays reserved.
        ivVehicleAlert.setVisibility(INVISIBLE);
    }

    @Click
    void ivUpdateVehicleImageClicked() {
        listener.onUpdateVehicleImageClicked();
    }

    @Click
    void bAdditionalInfoClicked() {
        // Toggles the sub panel, and the next lines read the new child. For example, going from 0
        // to 1 hides ivAdditionalInfo and the alert holder and shows ivUpdateVehicleImage; going
        // from 1 to 0 reverses this.
        vfSubContent.setDisplayedChild(vfSubContent.getDisplayedChild() == 0 ? 1 : 0);
        ivAdditionalInfo.setVisibility(vfSubContent.getDisplayedChild() == 0 ? View.VISIBLE : View.INVISIBLE);
        ivUpdateVehicleImage.setVisibility(vfSubContent.getDisplayedChild() == 0 ? View.INVISIBLE : View.VISIBLE);
        rlVehicleAlertImageHolder.setVisibility(vfSubContent.getDisplayedChild() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Click
    void bUnpairVehicleClicked() {
        // Only the positive button unpairs; the negative handler does nothing beyond the dialog
        // closing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
            .setPositiveButton(R.string.btn_unpair,
                (dialog, which) -> VehicleMainFragmentView.this.listener.onUnPairVehicleClicked()
            )
            .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
            });
        styleAndShowDialog(getContext(), alertDialog, getResources().getString(R.string.btn_confirm_unpairing));
    }

    @Click
    void bFirmwareUpdateClicked() {
        listener.onFirmwareUpdateClicked();
    }

    @Click
    void bPairVehicleClicked() {
        listener.onPairVehicleClicked();
    }

    /**
     * Must run before the user can interact, as no handler checks for a null listener.
     */
    public void setListener(VehicleMainFragmentViewListener listener) {
        this.listener = listener;
    }
}
