/*
 * Keeps a bound Android service connected to one Bluetooth LE device, chosen by a chip id, and
 * runs its GATT reads, writes and notification enables one at a time. onBind passes the intent's
 * chip id to connectToDevice, which connects straight to a stored address or waits on the
 * scan-result model for a device with that chip id. GATT callbacks are posted to the handler,
 * where they update the shared connection-state models, notify registered listeners and advance
 * the action queue. The action in currentBluetoothAction blocks checkQueue until
 * handleBluetoothActionDone removes it and starts the next. Actions cannot start until a GATT
 * object exists, and lookups only succeed after service discovery.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.valberex.architecture.Utils;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothAddressMapModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.DeviceScanResultModel;
import com.valberex.architecture.component.bluetooth.security.domain.BluetoothInfo;
import com.valberex.architecture.component.bluetooth.security.model.ConnectedDeviceBluetoothInfoModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SystemService;

@SuppressLint("Registered")
@EService
public class BluetoothConnectionServiceImpl extends Service implements BluetoothConnectionService {

    /**
     * Intent extra that onBind reads to get the chip id of the device to connect to.
     */
    public static final String EXTRA_CHIP_ID = "com.valberex.architecture.component.bluetooth.bluetooth.connect.service.EXTRA_CHIP_ID";

    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor, which a client writes
     * to make the peer send notifications.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    @Bean
    BluetoothAddressMapModel bluetoothAddressMapModel;
    @Bean
    BluetoothConnectionStateModel bluetoothConnectionStateModel;
    @Bean
    ConnectedDeviceBluetoothInfoModel connectedDeviceBluetoothInfoModel;
    @Bean
    DeviceScanResultModel deviceScanResultModel;

    @SystemService
    BluetoothManager bluetoothManager;

    /**
     * Created when the service is built. GATT callbacks and delayed steps are all posted here, so
     * the queue, flags and listener list are only touched on this thread.
     */
    final Handler handler = new Handler();
    private BluetoothGatt bluetoothGatt;

    /**
     * Pending actions in arrival order. The head stays in the list while it runs and is removed
     * only by handleBluetoothActionDone.
     */
    private final ArrayList<BluetoothAction> bluetoothActionQueue = new ArrayList<>();

    /**
     * The action whose GATT operation is outstanding. While it is non-null, checkQueue starts
     * nothing else, so GATT operations are serialised.
     */
    private BluetoothAction currentBluetoothAction;

    /**
     * Set only in onDestroy. It suppresses onConnectionLost and cancels a connectGatt that is
     * still waiting on its 200 ms delay.
     */
    boolean userDisconnected;
    /**
     * Tracks the link state reported by the GATT callback. While true, connectBluetoothDevice does
     * nothing.
     */
    boolean connected;

    final ArrayList<BluetoothConnectionServiceListener> listeners = new ArrayList<>();

    /**
     * Stored by connectToDevice and compared with each scan result's chip id.
     */
    private String chipId;

    @Override
    public void addListener(BluetoothConnectionServiceListener bluetoothConnectionServiceListener) {
        // Duplicates are ignored, so each listener gets every event once.
        if (!listeners.contains(bluetoothConnectionServiceListener)) {
            listeners.add(bluetoothConnectionServiceListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops waiting for scan results, so a late match cannot reconnect a destroyed service.
        deviceScanResultModel.removeDependency(deviceScanResultModelListener);
        bluetoothConnectionStateModel.setData(false);
        // Set before disconnect so any disconnect that follows is not reported as a lost
        // connection.
        userDisconnected = true;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // status 133 is the generic GATT error; drop the bond so the next attempt starts clean
            if (status == 133) {
                unpairDevice(gatt.getDevice());
            }
            // The callback arrives off the handler thread, so the state change is applied on the
            // handler thread.
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    // Discovery waits 600 ms and waits again for as long as bonding is still in
                    // progress.
                    discoverServicesWhenNotBonding(gatt);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Listeners hear onConnectionLost only when the service did not end the link
                    // itself; the state model is cleared either way.
                    bluetoothConnectionStateModel.setData(false);
                    connected = false;
                    if (!userDisconnected) {
                        for (BluetoothConnectionServiceListener listener : listeners) {
                            listener.onConnectionLost();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(() -> {
                Utils.logi("onServicesDiscovered() " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The device is published as connected only if the expected service is
                    // present. The queue runs even when it is absent.
                    if (gattContainsRequiredServicesAndCharacteristics(gatt)) {
                        BluetoothInfo bluetoothInfo = new BluetoothInfo();
                        bluetoothInfo.setAddress(gatt.getDevice().getAddress());
                        bluetoothInfo.setName(gatt.getDevice().getName());
                        connectedDeviceBluetoothInfoModel.setData(bluetoothInfo);
                        bluetoothConnectionStateModel.setData(true);
                    }
                    // Starts any action that was queued while no discovery result existed.
                    checkQueue();
                }
            });
        }

        private boolean gattContainsRequiredServicesAndCharacteristics(final BluetoothGatt gatt) {
            // Checks only that this one service exists; no characteristic is inspected.
            return gatt.getService(UUID.fromString("00002554-1212-efde-1523-785feabcd123")) != null;
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(() -> {
                Utils.logi("onCharacteristicRead() [" + characteristic.getUuid() + "]: " + com.valberex.architecture.component.shared.Utils.bytesToHex(characteristic.getValue()) + " status: " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (characteristic.getValue() != null) {
                        // Loops over a copy, so a listener can add listeners during the callback
                        // without breaking the iteration.
                        for (BluetoothConnectionServiceListener listener : new ArrayList<>(listeners)) {
                            listener.onCharacteristicRead(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), characteristic.getValue());
                        }
                    }
                    handleBluetoothActionDone();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(() -> {
                Utils.logi("onCharacteristicWrite() [" + characteristic.getUuid() + "]: " + com.valberex.architecture.component.shared.Utils.bytesToHex(characteristic.getValue()));

                if (characteristic.getValue() != null) {
                    for (BluetoothConnectionServiceListener listener : listeners) {
                        listener.onCharacteristicWritten(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), characteristic.getValue());
                    }
                }
                // Any write status completes the current action. Listeners get the value set on
                // the characteristic before the write.
                handleBluetoothActionDone();
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only enable-notification actions write descriptors, so this completes that action.
            handler.post(() -> handleBluetoothActionDone());
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications arrive unrequested, so they go to listeners without touching the
            // action queue.
            handler.post(() -> {
                Utils.logi("onCharacteristicChanged() [" + characteristic.getUuid() + "]: " + com.valberex.architecture.component.shared.Utils.bytesToHex(characteristic.getValue()));

                if (characteristic.getValue() != null) {
                    for (BluetoothConnectionServiceListener listener : listeners) {
                        listener.onCharacteristicChanged(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), characteristic.getValue());
                    }
                }
            });

        }
    };

    /**
     * Subscribed by startBluetoothScan. On every scan-model change it connects to the first device
     * whose chip id matches, then unsubscribes so it connects only once.
     */
    private final ObservableListener deviceScanResultModelListener = new ObservableListener() {
        @Override
        public void onDataChanged() {
            Utils.logi("random device");
            if (!deviceScanResultModel.isDataAvailable()) {
                return;
            }
            for (ValberexBluetoothDevice device : deviceScanResultModel.getData()) {
                if (device.getChipId().equals(chipId)) {
                    Utils.logi("Device found");

                    connectBluetoothDevice(device.getBluetoothDevice());
                    deviceScanResultModel.removeDependency(this);
                    break;
                }
            }
        }
    };

    private void checkQueue() {
        // Waits when no GATT exists yet or an action is in flight. Discovery and action completion
        // call checkQueue again later.
        if (bluetoothGatt == null || currentBluetoothAction != null) {
            return;
        }
        BluetoothAction bluetoothAction = null;
        // Peeks at the head without removing it. Removal happens once the action completes.
        if (bluetoothActionQueue.size() > 0) {
            bluetoothAction = bluetoothActionQueue.get(0);
        }

        if (bluetoothAction == null) {
            return;
        }

        currentBluetoothAction = bluetoothAction;
        handleAction(currentBluetoothAction);
    }

    /**
     * Dispatches on runtime type to the matching GATT operation. The action stays current until
     * its completion callback.
     */
    private void handleAction(BluetoothAction bluetoothAction) {
        if (bluetoothAction instanceof BluetoothReadAction) {
            handleReadAction((BluetoothReadAction) bluetoothAction);
        } else if (bluetoothAction instanceof BluetoothWriteAction) {
            handleWriteAction((BluetoothWriteAction) bluetoothAction);
        } else if (bluetoothAction instanceof BluetoothEnableNotificationAction) {
            handleEnableNotificationAction((BluetoothEnableNotificationAction) bluetoothAction);
        }
    }

    private void handleReadAction(BluetoothReadAction bluetoothReadAction) {
        BluetoothGattCharacteristic c = findCharacteristic(bluetoothReadAction.getServiceUUID(), bluetoothReadAction.getCharacteristicUUID());
        // A missing service or characteristic counts as done, so the queue moves on.
        if (c == null) {
            handleBluetoothActionDone();
            return;
        }
        bluetoothGatt.readCharacteristic(c);
    }

    private void handleWriteAction(BluetoothWriteAction bluetoothWriteAction) {
        BluetoothGattCharacteristic c = findCharacteristic(bluetoothWriteAction.getServiceUUID(), bluetoothWriteAction.getCharacteristicUUID());
        if (c == null) {
            handleBluetoothActionDone();
            return;
        }
        // The value is set on the characteristic object, and onCharacteristicWrite later reads it
        // back from there for listeners.
        c.setValue(bluetoothWriteAction.getNewValue());
        bluetoothGatt.writeCharacteristic(c);
    }

    private void handleEnableNotificationAction(BluetoothEnableNotificationAction currentBluetoothAction) {
        BluetoothGattCharacteristic c = findCharacteristic(currentBluetoothAction.getServiceUUID(), currentBluetoothAction.getCharacteristicUUID());
        if (c == null) {
            handleBluetoothActionDone();
            return;
        }
        setCharacteristicNotification(c, true);
    }

    /**
     * Null when the GATT does not expose the service or the characteristic, or has not discovered
     * them yet.
     */
    private BluetoothGattCharacteristic findCharacteristic(String serviceUUID, String characteristicUUID) {
        // Requires bluetoothGatt to be non-null. UUID.fromString throws IllegalArgumentException
        // for malformed strings, and that reaches the caller.
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceUUID));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUUID));
    }

    private void discoverServicesWhenNotBonding(final BluetoothGatt gatt) {
        // Example: bonding at 600 ms leads to another check at 1200 ms. Discovery starts at the
        // first check that finds the device not bonding.
        handler.postDelayed(() -> {
            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                gatt.discoverServices();
            } else {
                discoverServicesWhenNotBonding(gatt);
            }
        }, 600);
    }

    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // This only routes incoming notifications to the local callback. The peer starts sending
        // them only after the descriptor write below.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        // Without the configuration descriptor the peer cannot be told to notify, so the action
        // completes at once.
        if (descriptor == null) {
            handleBluetoothActionDone();
            return;
        }
        byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        descriptor.setValue(value);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    private void connectToDevice(String chipId) {
        this.chipId = chipId;
        // Connects directly when a stored address exists for this chip id; otherwise it waits for
        // a matching scan result.
        if (bluetoothAddressMapModel.getData().get(chipId) == null || bluetoothManager.getAdapter().getRemoteDevice(bluetoothAddressMapModel.getData().get(chipId)) == null) {
            startBluetoothScan();
        } else {
            connectBluetoothDevice(bluetoothManager.getAdapter().getRemoteDevice(bluetoothAddressMapModel.getData().get(chipId)));
        }
    }

    private void connectBluetoothDevice(BluetoothDevice device) {
        if (connected) {
            return;
        }
        // Closes any earlier GATT client before opening a new one.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // The connect runs 200 ms later and is skipped if the service was destroyed in the
        // meantime. autoConnect is false, so this is a direct connection attempt.
        handler.postDelayed(() -> {
            if (userDisconnected) {
                return;
            }
            bluetoothGatt = device.connectGatt(BluetoothConnectionServiceImpl.this, false, gattCallback);
        }, 200);
    }

    // removeBond is a hidden API, so it is called reflectively
    final void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Receiver(actions = {BluetoothDevice.ACTION_BOND_STATE_CHANGED})
    void actionBondStateChanged(@Receiver.Extra(BluetoothDevice.EXTRA_BOND_STATE) int bondState, @Receiver.Extra(BluetoothDevice.EXTRA_DEVICE) BluetoothDevice device, @Receiver.Extra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE) int previousBondState) {
        Log.i("CoBlu", "onBondingStateChanged() " + com.valberex.architecture.component.shared.Utils.getBluetoothBondStateString(previousBondState) + " --> " + com.valberex.architecture.component.shared.Utils.getBluetoothBondStateString(bondState));
        // A completed bond re-issues the GATT operation of the action still in flight. The device
        // extra is not compared, so any device's bond change triggers this.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            Log.i("CoBlu", "retryingAction");
            handleAction(currentBluetoothAction);
        }
    }

    final void handleBluetoothActionDone() {
        // remove(Object) removes the first element equal to the current action.
        bluetoothActionQueue.remove(currentBluetoothAction);
        if (currentBluetoothAction.getListener() != null) {
            currentBluetoothAction.getListener().onActionDone();
        }
        // Cleared before checkQueue, which would otherwise see an action in flight and start
        // nothing.
        currentBluetoothAction = null;
        checkQueue();
    }

    private void startBluetoothScan() {
        Utils.logi("BluetoothConnectionServiceImpl.startBluetoothScan() called with: ");
        // No scan is started here. The service only subscribes to the scan-result model, and the
        // listener connects once a match appears.
        deviceScanResultModel.addDependency(deviceScanResultModelListener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind with an intent starts a connect for its chip id. The binder gives clients this
        // service through its interface.
        if (intent != null) {
            connectToDevice(intent.getStringExtra(EXTRA_CHIP_ID));
        }
        return new BluetoothConnectServiceBinder();
    }

    @Override
    public void addEnableNotificationsAction(BluetoothEnableNotificationAction bluetoothAction) {
        addBluetoothActionToQueue(bluetoothAction);
    }

    @Override
    public void addReadAction(BluetoothReadAction bluetoothAction) {
        addBluetoothActionToQueue(bluetoothAction);
    }

    @Override
    public void addWriteAction(BluetoothWriteAction bluetoothAction) {
        addBluetoothActionToQueue(bluetoothAction);
    }

    private void addBluetoothActionToQueue(BluetoothAction bluetoothAction) {
        // Appends the action and starts it at once if the queue is idle and a GATT object exists;
        // otherwise it waits for checkQueue.
        bluetoothActionQueue.add(bluetoothAction);
        checkQueue();
    }

    /**
     * The binder returns the service instance itself, so only clients in the same process can use
     * it.
     */
    public class BluetoothConnectServiceBinder extends Binder {
        public BluetoothConnectionService getService() {
            return BluetoothConnectionServiceImpl.this;
        }
    }
}
