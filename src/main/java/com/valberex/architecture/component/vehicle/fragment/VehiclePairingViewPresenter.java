/*
 * Pairing screen operations: show a completed pairing (name, chip id, image), report a failed
 * request, or show the paired vehicle.
 */
package com.valberex.architecture.component.vehicle.fragment;

import android.graphics.Bitmap;

import com.valberex.architecture.component.network.network.RequestError;

public interface VehiclePairingViewPresenter {

    void showPairingComplete(String vehicleName, String chipId, Bitmap bitmap);

    void notifyPairingFailed(RequestError error);

    void showPairedVehicleView();

}
