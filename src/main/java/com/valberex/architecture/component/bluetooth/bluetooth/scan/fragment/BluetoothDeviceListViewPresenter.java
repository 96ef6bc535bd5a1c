/*
 * Display operations the device list controller calls on its view: fill the list, show or hide
 * loading, the empty result, the list itself and the buttons for enabling Bluetooth and location
 * services, plus notices when Bluetooth or internet is unavailable.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;

import java.util.List;

public interface BluetoothDeviceListViewPresenter {

    void setData(List<ValberexBluetoothDevice> valberexBluetoothDeviceList);

    void showLoading();

    void hideLoading();

    void showEnableBluetoothButton();

    void hideEnableBluetoothButton();

    void showNoVehiclesFound();

    void hideNoVehiclesFound();

    void showEnableLocationServiceButton();

    void hideEnableLocationServiceButton();

    void hideBluetoothDevicesList();

    void showBluetoothDevicesList();

    void notifyBluetoothNotAvailable();

    void notifyNoInternetConnection();
}
