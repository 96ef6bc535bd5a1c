/*
 * Runs the pairing flow, with both screens in one container. afterViews adds the nearby vehicle
 * list. Picking a vehicle stacks the pairing view, built from the vehicle's chip id, Bluetooth
 * name and address, over the list. On completion a pair request goes to the user component and the
 * list is removed. On failure the pairing view is removed to show the list again, and continuing
 * closes the activity.
 */
package com.valberex.architecture.activity.vehiclepairing;

import android.annotation.SuppressLint;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListFragmentListener;
import com.valberex.architecture.component.shared.BaseActivity;
import com.valberex.architecture.component.user.ValberexUserComponent;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingFragmentListener;
import com.valberex.architecture.fragment.BluetoothDeviceListViewFragment_;
import com.valberex.architecture.fragment.VehiclePairingViewFragment_;

import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Pairs the logged-in user with a vehicle nearby: the vehicle list, then the pairing view for the
 * picked vehicle. Once the server knows the vehicle, it becomes the user's vehicle.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_vehicle_pairing)
public class VehiclePairingActivity extends BaseActivity implements BluetoothDeviceListFragmentListener, VehiclePairingFragmentListener {

    /**
     * The two tags are the only way the callbacks below find the fragments they remove.
     */
    private static final String FRAGMENT_TAG_DEVICES = "com.valberex.architecture.activity.vehiclepairing.FRAGMENT_TAG_DEVICES";
    private static final String FRAGMENT_TAG_PAIRING = "com.valberex.architecture.activity.vehiclepairing.FRAGMENT_TAG_PAIRING";

    @Bean
    ValberexUserComponent valberexUserComponent;

    @Override
    protected void afterViews() {
        super.afterViews();
        // Skipped on recreation, because the fragment manager already holds the list.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DEVICES) == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, BluetoothDeviceListViewFragment_.builder().build(), FRAGMENT_TAG_DEVICES)
                .commitAllowingStateLoss();
        }
    }

    /**
     * No models are bound; every change here comes from fragment callbacks.
     */
    @Override
    protected void bindModels() {
    }

    @Override
    public void onNearbyBluetoothDeviceSelected(ValberexBluetoothDevice bluetoothDevice) {
        // add, not replace, so the list stays under the pairing view. Nothing goes on the back
        // stack, so this step is never undone by popping.
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.fragmentContainer,
                VehiclePairingViewFragment_.builder()
                    .chipId(bluetoothDevice.getChipId())
                    .bluetoothName(bluetoothDevice.getBluetoothDevice().getName())
                    .address(bluetoothDevice.getBluetoothDevice().getAddress())
                    .build(),
                FRAGMENT_TAG_PAIRING)
            .commitAllowingStateLoss();
    }

    @Override
    public void onVehiclePairingComplete(String chipId) {
        // The pair request is sent before the list is removed. The list fragment must still be
        // present: requireNonNull throws NullPointerException if it has already been removed, for
        // example by a second completion.
        valberexUserComponent.doPairVehicleRequest(chipId);
        getSupportFragmentManager()
            .beginTransaction()
            .remove(Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DEVICES)))
            .commitAllowingStateLoss();
    }

    @Override
    public void onContinueVehiclePairingClicked(String chipId) {
        // The pair request has already been sent in onVehiclePairingComplete, so continuing only
        // closes the activity.
        finish();
    }

    /**
     * Back to the vehicle list, so another vehicle can be picked.
     */
    @Override
    public void onVehiclePairingFailed() {
        // The pairing fragment must be present, or requireNonNull throws. Removing it shows the
        // list that stayed underneath.
        getSupportFragmentManager()
            .beginTransaction()
            .remove(Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAIRING)))
            .commitAllowingStateLoss();
    }
}
