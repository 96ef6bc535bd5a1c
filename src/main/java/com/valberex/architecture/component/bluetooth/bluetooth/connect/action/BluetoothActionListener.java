/*
 * A callback an action carries, to be told when it is done.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.action;

public interface BluetoothActionListener {
    void onActionDone();
}
