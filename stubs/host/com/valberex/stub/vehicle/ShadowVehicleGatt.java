// Stand-in for the phone's Bluetooth stack under BluetoothGatt: a connection to the stand-in vehicle.
package com.valberex.stub.vehicle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A GATT client connected to the {@link Vehicle}. Every request is answered asynchronously on the
 * main looper, in order, at most one event per connection interval, through the callback the app
 * passed to connectGatt. A GATT client for any other device behaves as Robolectric's own.
 */
@Implements(BluetoothGatt.class)
public class ShadowVehicleGatt extends ShadowBluetoothGatt {

    private static final long CONNECT_TIME = 120;
    private static final long DISCOVERY_TIME = 250;
    private static final long RESPONSE_TIME = 30;
    private static final long CONNECTION_INTERVAL = 15;
    /** HCI status of a link that timed out (the vehicle went out of range). */
    private static final int LINK_LOST = 8;

    @RealObject
    private BluetoothGatt gatt;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The vehicle at the other end; null for a GATT client of another device. */
    private Vehicle vehicle;
    private boolean connecting;
    private boolean connected;
    private boolean closed;
    private long lastEvent;
    private List<BluetoothGattService> services = new ArrayList<>();
    /** Characteristics the app asked the stack to route notifications of. */
    private final Set<UUID> routed = new HashSet<>();
    /** Characteristics whose client configuration descriptor enables notifications on the vehicle. */
    private final Set<UUID> subscribed = new HashSet<>();

    /** The register selected through 1564 on this connection. */
    String selectedRegister;
    /** Whether the last handshake answer written to 2557 on this connection was right. */
    boolean answerRight;
    /** The firmware image being received through the DFU service on this connection, and its announced size. */
    ByteArrayOutputStream firmwareImage;
    int firmwareSize;

    /** Called for a new GATT client of the vehicle's device: the vehicle accepts the connection. */
    void attach(Vehicle vehicle) {
        this.vehicle = vehicle;
        connecting = true;
        later(CONNECT_TIME, () -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            vehicle.connected(this);
            callback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** The vehicle went away: the link times out. */
    void linkLost() {
        connecting = false;
        if (!connected) {
            return;
        }
        connected = false;
        vehicle.disconnected(this);
        later(RESPONSE_TIME, () -> callback().onConnectionStateChange(gatt, LINK_LOST, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** A notification from the vehicle, delivered if this connection subscribed to it. */
    void notifyValue(UUID characteristicUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = find(characteristicUuid);
        if (!connected || characteristic == null || !routed.contains(characteristicUuid) || !subscribed.contains(characteristicUuid)) {
            return;
        }
        later(RESPONSE_TIME, () -> {
            characteristic.setValue(value);
            callback().onCharacteristicChanged(gatt, characteristic, value);
        });
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (vehicle == null) {
            super.disconnect();
            return;
        }
        boolean wasConnected = connected;
        connecting = false;
        connected = false;
        vehicle.disconnected(this);
        if (wasConnected) {
            later(RESPONSE_TIME, () -> callback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
        }
    }

    /** After close the app hears nothing more from this client. */
    @Implementation
    @Override
    protected void close() {
        super.close();
        closed = true;
        connecting = false;
        connected = false;
        if (vehicle != null) {
            vehicle.disconnected(this);
        }
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (vehicle == null) {
            return super.discoverServices();
        }
        if (!connected) {
            return false;
        }
        List<BluetoothGattService> found = vehicle.services();
        later(DISCOVERY_TIME, () -> {
            services = found;
            callback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        if (vehicle == null) {
            return super.getServices();
        }
        return new ArrayList<>(services);
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        if (vehicle == null) {
            return super.getService(uuid);
        }
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (vehicle == null) {
            return super.readCharacteristic(characteristic);
        }
        if (!connected || !services.contains(characteristic.getService())
                || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        later(RESPONSE_TIME, () -> {
            byte[] value = vehicle.read(this, characteristic.getUuid());
            characteristic.setValue(value);
            callback().onCharacteristicRead(gatt, characteristic, value, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (vehicle == null) {
            return super.writeCharacteristic(characteristic);
        }
        if (!connected || !services.contains(characteristic.getService())
                || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            return false;
        }
        byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
        later(RESPONSE_TIME, () -> {
            vehicle.write(this, characteristic.getUuid(), value);
            callback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (vehicle == null) {
            return super.setCharacteristicNotification(characteristic, enable);
        }
        if (enable) {
            routed.add(characteristic.getUuid());
        } else {
            routed.remove(characteristic.getUuid());
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (vehicle == null) {
            return super.writeDescriptor(descriptor);
        }
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (!connected || characteristic == null || !services.contains(characteristic.getService())) {
            return false;
        }
        byte[] value = descriptor.getValue() == null ? new byte[0] : descriptor.getValue().clone();
        later(RESPONSE_TIME, () -> {
            if (descriptor.getUuid().equals(Vehicle.CLIENT_CHARACTERISTIC_CONFIG)) {
                if (value.length > 0 && (value[0] & 0x01) != 0) {
                    subscribed.add(characteristic.getUuid());
                } else {
                    subscribed.remove(characteristic.getUuid());
                }
            }
            callback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    private BluetoothGattCharacteristic find(UUID characteristicUuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    private BluetoothGattCallback callback() {
        return getGattCallback();
    }

    /**
     * Runs an event of this connection after the delay, but never before the previous one plus a
     * connection interval, so events keep their order and the app has handled one before the next.
     * Nothing is delivered once the client is closed.
     */
    private void later(long delay, Runnable event) {
        long at = Math.max(SystemClock.uptimeMillis() + delay, lastEvent + CONNECTION_INTERVAL);
        lastEvent = at;
        handler.postAtTime(() -> {
            if (!closed) {
                event.run();
            }
        }, at);
    }
}
