/*
 * Lists nearby vehicles and turns user actions into model calls. One binder listens to the scan
 * result, scan state, radio and location models, and on any change rebuilds the whole view state
 * from their current values. So the order of updates does not matter. A refresh restarts the scan.
 * A tap is passed to the activity only when online, and the enable buttons open location settings
 * or switch on the adapter.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment;

import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.provider.Settings;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothScanStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.DeviceScanResultModel;
import com.valberex.architecture.component.location.model.LocationServicesStateModel;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;

/**
 * Lists the vehicles nearby. It scans while its view is shown; Bluetooth and location services
 * must be on, otherwise the view asks for them instead of showing the list.
 */
@EFragment
public class BluetoothDeviceListFragment extends BaseControllerFragment<BluetoothDeviceListFragmentListener, BluetoothDeviceListViewPresenter>
        implements BluetoothDeviceListViewListener {

    @Bean
    DeviceScanResultModel deviceScanResultModel;
    @Bean
    BluetoothScanStateModel bluetoothScanStateModel;
    @Bean
    BluetoothRadioStateModel bluetoothRadioStateModel;
    @Bean
    LocationServicesStateModel locationServicesStateModel;
    @Bean
    NetworkStateModel networkStateModel;
    @SystemService
    BluetoothManager bluetoothManager;

    /**
     * Example with Bluetooth and location both on: scanning with no vehicles shows the spinner
     * only; a scan that ended with none shows "no vehicles" only; while scanning with two
     * vehicles, neither shows.
     */
    private final ObservableListener deviceListBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            boolean radioOn = bluetoothRadioStateModel.getData();
            boolean locationOn = locationServicesStateModel.getData();
            boolean scanning = bluetoothScanStateModel.getData();
            // With no scan data yet, the presenter gets an empty list, never null.
            List<ValberexBluetoothDevice> devices = deviceScanResultModel.isDataAvailable() ? deviceScanResultModel.getData() : new ArrayList<>();

            // The list is handed over even while it is hidden, so it is current once both services
            // are on.
            getPresenter().setData(devices);

            if (radioOn) {
                getPresenter().hideEnableBluetoothButton();
            } else {
                getPresenter().showEnableBluetoothButton();
            }
            if (locationOn) {
                getPresenter().hideEnableLocationServiceButton();
            } else {
                getPresenter().showEnableLocationServiceButton();
            }

            if (radioOn && locationOn) {
                getPresenter().showBluetoothDevicesList();
                // The spinner shows until the first vehicle is found, "no vehicles" only once a
                // scan has ended without any.
                if (scanning && devices.isEmpty()) {
                    getPresenter().showLoading();
                } else {
                    getPresenter().hideLoading();
                }
                if (!scanning && devices.isEmpty()) {
                    getPresenter().showNoVehiclesFound();
                } else {
                    getPresenter().hideNoVehiclesFound();
                }
            } else {
                // With either service off, the spinner and the list are hidden and the enable
                // buttons above show what is missing.
                getPresenter().hideLoading();
                getPresenter().hideBluetoothDevicesList();
            }
        }
    };

    @Override
    protected void bindModels() {
        // The four models feed one binder, so a change in any of them reruns the full update
        // above.
        bind(new Observable[]{deviceScanResultModel, bluetoothScanStateModel, bluetoothRadioStateModel, locationServicesStateModel}, deviceListBinder);
    }

    @Override
    public void onRefreshRequested() {
        // Stops any running scan and starts a new one if the model is active and the radio is on;
        // the new scan starts with an empty list.
        deviceScanResultModel.refresh();
    }

    /**
     * Pairing looks the vehicle up on the server, so it needs a connection.
     */
    @Override
    public void onDeviceSelected(ValberexBluetoothDevice valberexBluetoothDevice) {
        // The network state is read only at tap time; it is not among the bound models.
        if (networkStateModel.getData()) {
            getListener().onNearbyBluetoothDeviceSelected(valberexBluetoothDevice);
        } else {
            getPresenter().notifyNoInternetConnection();
        }
    }

    @Override
    public void enableLocation() {
        // Opens the system location settings; when the user turns location on, the change comes
        // back through locationServicesStateModel.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void enableBluetooth() {
        // getAdapter returns null on a device without Bluetooth, and the presenter reports that
        // instead of enabling.
        if (bluetoothManager.getAdapter() == null) {
            getPresenter().notifyBluetoothNotAvailable();
        } else {
            // Asks the adapter to turn on. When the radio comes on, the radio model update
            // re-renders this view, and the scan model starts scanning if it is active.
            bluetoothManager.getAdapter().enable();
        }
    }
}
