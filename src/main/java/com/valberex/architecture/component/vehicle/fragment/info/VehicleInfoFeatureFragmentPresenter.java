/*
 * Display operations driven by the vehicle info controller. They cover unpairing progress and
 * failures, request failures, the image chooser and picked-image preview, the diagnostics dialog,
 * list and warning count, firmware update states, and the paired-vehicle summary.
 */
package com.valberex.architecture.component.vehicle.fragment.info;

import android.graphics.Bitmap;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Diagnostics;
import com.valberex.architecture.component.network.network.RequestError;

import java.util.List;

public interface VehicleInfoFeatureFragmentPresenter {

    void notifyUnPairingFailed(RequestError requestError);

    void showVehicleUnPairingProgress();

    void hideVehicleUnParingProgress();

    /**
     * The result becomes onBackPressed's answer, so false passes back navigation on to the
     * activity.
     */
    boolean hideMetadataView();

    void showImageChooserDialog();

    void showPickedImage(Bitmap picked);

    void notifyRequestFailed(RequestError error);

    void showDiagnosticsDialog();

    /**
     * Receives null when no diagnostics state is available.
     */
    void updateDiagnosticsListData(List<Diagnostics> data);

    void notifyNetworkNotAvailable();

    void hideVehicleUpdateAvailableWarning();

    void showVehicleUpdateAvailableWarning();

    void showUpdateInfoVehicleNotConnected();

    void showUpdateInfoInternetNotConnected();

    void showCheckingFirmware();

    void showFirmwareUpToDate();

    void showUpdateButton();

    void hidePairedVehicleInfo();

    /**
     * imageUrl is the vehicle's "image" link.
     */
    void showPairedVehicleInfo(String name, String id, String imageUrl);

    void showDiagnosticsWarningsCount(int warnings);

    void showNoDiagnosticsWarnings();

    void hideDiagnostics();
}
