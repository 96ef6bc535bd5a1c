/*
 * Commands the vehicle data screen's controller sends to its view. They cover bluetooth radio and
 * connection state, metric values with units, state of charge and cloud state of charge, and
 * pairing state. They also cover the lights, assist level and lock controls, and the clock,
 * navigation and trip readouts. Most values arrive as display-ready strings with a separate unit,
 * except the state of charge as a double and the lock time as a long.
 */
package com.valberex.architecture.component.vehicle.fragment;

import com.valberex.architecture.component.shared.Metric;

import java.util.List;

public interface VehicleDataViewPresenter {
    void showBluetoothRadioOff();
    void showBluetoothRadioOn();
    void showDeviceConnected();
    void showDeviceConnecting();
    void showDeviceConnectionFailed();
    void showMetricValue(Metric metric, String value, String unit);
    void showStateOfCharge(double soc);
    void showAvailableMetrics(List<Metric> metrics);
    void hideCloudSoc();
    void showCloudSoc(String soc, String unit);
    void showVehicleNotPaired();
    void showVehiclePaired();
    void notifyInternetNotAvailable();
    void hideLightButton();
    void setLightButtonEnabled();
    void setLightButtonDisabled();
    void setLightState(String state, String l);
    void hideAssistLevelButton();
    void setAssistLevelButtonEnabled();
    void setAssistLevelButtonDisabled();
    void setAssistLevelState(String state, String l);
    void updateClock(String time);
    void setLockState(long lockTime);
    void showLockState();
    void hideLockState();
    void updateNavigationEta(String eta);
    void updateNavigationDistanceToEmpty(String distanceToEmptyString, String unit);
    void updateTripDuration(String tripDuration);
    void updateTripDistance(String tripDistance, String unit);
}
