/*
 * Shows the result of pairing a vehicle and passes the user's confirmation back to the listener.
 * The presenter calls showPairingComplete to fill in the chip id, Bluetooth name and logo and to
 * switch the progress flipper to its second child. It then calls showPairedVehicleView, which
 * slides the main flipper to its second page. A tap on the confirmation holder reports
 * onPairCompleteSeen, and failures are logged to analytics and shown as a toast.
 */
package com.valberex.architecture.view.vehiclepairing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingViewListener;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingViewPresenter;
import com.valberex.architecture.view.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_vehicle_pairing)
public class VehiclePairingView extends BaseView implements VehiclePairingViewPresenter {
    private final VehiclePairingViewListener listener;
    private final FirebaseAnalytics firebase;

    @ViewById
    ImageView ivVehicle;

    @ViewById
    TextView tvChipId;

    @ViewById
    TextView tvBluetoothName;

    @ViewById
    TextView tvProgress;

    @ViewById
    ViewFlipper viewFlipper;

    @ViewById
    ViewFlipper progressViewFlipper;

    public VehiclePairingView(Context context, VehiclePairingViewListener listener) {
        super(context);
        this.listener = listener;
        // The analytics instance comes from the constructor context and is used only for the
        // failure event.
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // These are set here rather than in the constructor because the flipper fields are
        // assigned only after the views are bound. The animations make the switch in
        // showPairedVehicleView slide in from the right.
        viewFlipper.setInAnimation(getContext(), R.anim.slide_in_right);
        viewFlipper.setOutAnimation(getContext(), R.anim.slide_out_left);
    }

    @Override
    public void notifyPairingFailed(final RequestError error) {
        // The event is logged with no parameters, so the error details reach only the toast.
        firebase.logEvent("vehicle_pairing_failed", null);
        showRequestErrorToast(error);
    }

    @Override
    public void showPairingComplete(String chipId, String bluetoothName, Bitmap logo) {
        tvBluetoothName.setText(bluetoothName);
        tvChipId.setText(chipId);
        ivVehicle.setImageBitmap(logo);
        tvProgress.setText(R.string.text_paired);
        // Index 1 is the flipper's second child in the layout. The labels above are filled before
        // it is shown.
        progressViewFlipper.setDisplayedChild(1);
    }

    @Override
    public void showPairedVehicleView() {
        viewFlipper.setDisplayedChild(1);
    }

    @Click
    void rlPairedConfirmationHolderClicked() {
        listener.onPairCompleteSeen();
    }
}
