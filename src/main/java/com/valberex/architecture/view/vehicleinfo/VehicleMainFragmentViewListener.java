/*
 * Declares the callbacks a vehicle main view raises on user actions; implementers receive each
 * click, plus the new text whenever the vehicle name changes.
 */
package com.valberex.architecture.view.vehicleinfo;

@SuppressWarnings("EmptyMethod")
public interface VehicleMainFragmentViewListener {

    void onDefaultClicked();

    void onOpenCameraClicked();

    void onOpenGalleryClicked();

    void onUnPairVehicleClicked();

    void onPairVehicleClicked();

    void onFirmwareUpdateClicked();

    void onVehicleNameChanged(String name);

    void onDiagnosticsClicked();

    void onUpdateVehicleImageClicked();
}
