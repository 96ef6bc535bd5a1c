/*
 * The operations a bound connection service offers: queueing write, read and enable-notification
 * actions, and registering a listener. BluetoothConnectionServiceHandlerImpl uses addListener to
 * receive characteristic and link-loss events.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.service;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;

public interface BluetoothConnectionService {

    void addWriteAction(final BluetoothWriteAction writeAction);

    void addReadAction(final BluetoothReadAction readAction);

    void addEnableNotificationsAction(final BluetoothEnableNotificationAction action);

    void addListener(BluetoothConnectionServiceListener bluetoothServiceListener);

}
