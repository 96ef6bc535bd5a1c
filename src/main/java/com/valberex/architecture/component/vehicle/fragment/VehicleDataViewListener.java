/*
 * User actions the vehicle data view reports back: button taps, and choosing which Metric the pill
 * slot with the given id shows.
 */
package com.valberex.architecture.component.vehicle.fragment;

import com.valberex.architecture.component.shared.Metric;

public interface VehicleDataViewListener {
    void onAssistLevelClicked();
    void onEnableBluetoothClicked();
    void onLockButtonClicked();
    void onLightsClicked();
    void onRetryConnectionClicked();
    void onPairVehicleClicked();
    void setLayoutMetric(int pillId, Metric metric);
}
