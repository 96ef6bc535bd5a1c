/*
 * Shows the pairing, Bluetooth radio and connection states by switching three ViewFlippers to
 * fixed child indices. Each index must match the order of the children in the layout.
 */
package com.valberex.architecture.view.vehicledata;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_vehicle_data_center_circle)
public class VehicleDataCenterCircleView extends RelativeLayout {


    @ViewById
    ViewFlipper vfBluetoothRadioState;
    @ViewById
    ViewFlipper vfBluetoothConnectionState;
    @ViewById
    ViewFlipper vfVehiclePairedState;

    public VehicleDataCenterCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void showVehiclePairedView() {
        // On the pairing flipper, child 1 is the paired view and child 0 is the pair button.
        vfVehiclePairedState.setDisplayedChild(1);
    }

    public void showPairVehicleButton() {
        vfVehiclePairedState.setDisplayedChild(0);
    }


    public void showBluetoothRadioOff() {
        // On the radio flipper, child 0 means the radio is off and child 1 means it is on.
        vfBluetoothRadioState.setDisplayedChild(0);
    }

    public void showBluetoothRadioOn() {
        vfBluetoothRadioState.setDisplayedChild(1);
    }

    public void showVehicleDataView() {
        // On the connection flipper, child 0 is connecting, child 1 is the retry button and child
        // 2 is the vehicle data.
        vfBluetoothConnectionState.setDisplayedChild(2);
    }

    public void showVehicleConnecting() {
        vfBluetoothConnectionState.setDisplayedChild(0);
    }

    public void showRetryButton() {
        vfBluetoothConnectionState.setDisplayedChild(1);
    }
}
