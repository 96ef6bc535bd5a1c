// Stand-in for Nordic's DFU library DfuBaseService: sends each firmware image of the zip it is given to the device over a plain (Legacy-UUID) DFU GATT service, reporting the update's progress.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs one update per start intent on its worker thread. Every firmware image in the zip (a .bin or
 * .hex entry) is one part; the service connects to the device, and for each part writes a start
 * command with the image size to the DFU control point, the image in packets to the DFU packet
 * characteristic (each write waiting for its callback, reporting 0..100 percent) and a validate
 * command. It then disconnects and ends with onDfuCompleted, or with onError when the zip cannot be
 * read or holds no image, the device does not connect, lacks the DFU service or a write fails.
 * Listeners registered with DfuServiceListenerHelper hear the events on the main thread.
 */
public abstract class DfuBaseService extends IntentService {

    private static final String TAG = "DfuBaseService";
    private static final int NOTIFICATION_ID = 283;
    private static final int PACKET_SIZE = 20;

    private static final int ERROR_FILE_ERROR = 1;
    private static final int ERROR_FILE_INVALID = 2;
    private static final int ERROR_DEVICE_NOT_CONNECTED = 3;
    private static final int ERROR_SERVICE_NOT_FOUND = 4;
    private static final int ERROR_TYPE_OTHER = 0;

    private static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    private static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    private static final byte OP_START = 0x01;
    private static final byte OP_VALIDATE = 0x04;
    /** How long the worker waits for one GATT callback. */
    private static final long GATT_TIMEOUT = 10000;

    public DfuBaseService() {
        super(TAG);
    }

    /**
     * The activity the update's notification opens.
     */
    protected abstract Class<? extends Activity> getNotificationTarget();

    /**
     * Unlike the library, this stub never switches the device into DFU mode, never reconnects and
     * offers no way to abort, so it never posts onEnablingDfuMode or onDfuAborted.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final String address = intent.getStringExtra(DfuServiceInitiator.EXTRA_DEVICE_ADDRESS);
        String name = intent.getStringExtra(DfuServiceInitiator.EXTRA_DEVICE_NAME);
        String path = intent.getStringExtra(DfuServiceInitiator.EXTRA_FILE_PATH);
        Uri uri = intent.getParcelableExtra(DfuServiceInitiator.EXTRA_FILE_URI);

        DfuServiceListenerHelper.post(listener -> listener.onDeviceConnecting(address));
        DfuServiceListenerHelper.post(listener -> listener.onDfuProcessStarting(address));
        showNotification(name, "Updating firmware");

        List<byte[]> parts;
        try (InputStream input = uri != null ? getContentResolver().openInputStream(uri) : new FileInputStream(path)) {
            parts = readFirmwareParts(input);
        } catch (IOException | RuntimeException e) {
            reportError(address, name, ERROR_FILE_ERROR, "Cannot read the firmware file: " + e.getMessage());
            return;
        }
        if (parts.isEmpty()) {
            reportError(address, name, ERROR_FILE_INVALID, "The zip holds no firmware image");
            return;
        }

        GattEvents events = new GattEvents();
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, events);
        try {
            if (!events.await(GattEvents.CONNECTED)) {
                reportError(address, name, ERROR_DEVICE_NOT_CONNECTED, "The device did not connect");
                return;
            }
            DfuServiceListenerHelper.post(listener -> listener.onDeviceConnected(address));
            BluetoothGattService service = gatt.discoverServices() && events.await(GattEvents.DISCOVERED) ? gatt.getService(DFU_SERVICE) : null;
            if (service == null || service.getCharacteristic(DFU_CONTROL_POINT) == null || service.getCharacteristic(DFU_PACKET) == null) {
                reportError(address, name, ERROR_SERVICE_NOT_FOUND, "The device has no DFU service");
                return;
            }
            DfuServiceListenerHelper.post(listener -> listener.onDfuProcessStarted(address));
            if (!sendParts(gatt, events, service, address, parts)) {
                reportError(address, name, ERROR_DEVICE_NOT_CONNECTED, "The device did not take the firmware");
                return;
            }
            DfuServiceListenerHelper.post(listener -> listener.onDeviceDisconnecting(address));
            gatt.disconnect();
            events.await(GattEvents.DISCONNECTED);
            DfuServiceListenerHelper.post(listener -> listener.onDeviceDisconnected(address));
        } catch (InterruptedException e) {
            reportError(address, name, ERROR_DEVICE_NOT_CONNECTED, "The update was interrupted");
            return;
        } finally {
            gatt.close();
        }

        DfuServiceListenerHelper.post(listener -> listener.onDfuCompleted(address));
        showNotification(name, "Firmware updated");
    }

    /**
     * Per part: start command with the image size (32 bit little-endian), the image in packets,
     * validate command. False when a write is refused or not answered.
     */
    private static boolean sendParts(BluetoothGatt gatt, GattEvents events, BluetoothGattService service, String address,
                                     List<byte[]> parts) throws InterruptedException {
        BluetoothGattCharacteristic controlPoint = service.getCharacteristic(DFU_CONTROL_POINT);
        BluetoothGattCharacteristic packet = service.getCharacteristic(DFU_PACKET);
        long updateStart = SystemClock.elapsedRealtime();
        long bytesDone = 0;
        for (int part = 1; part <= parts.size(); part++) {
            byte[] image = parts.get(part - 1);
            long partStart = SystemClock.elapsedRealtime();
            CRC32 crc = new CRC32();
            int lastPercent = 0;
            reportProgress(address, 0, 0, partStart, bytesDone, updateStart, part, parts.size());
            int size = image.length;
            // In the library's legacy protocol the image sizes go to the packet characteristic
            // after the start command, and each step waits for a control point notification. Here
            // the size rides in the start write itself, and only write callbacks are awaited.
            if (!write(gatt, events, controlPoint, new byte[]{OP_START, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)})) {
                return false;
            }
            for (int offset = 0; offset < image.length; offset += PACKET_SIZE) {
                int length = Math.min(PACKET_SIZE, image.length - offset);
                if (!write(gatt, events, packet, Arrays.copyOfRange(image, offset, offset + length))) {
                    return false;
                }
                crc.update(image, offset, length);
                bytesDone += length;
                int percent = (int) ((offset + length) * 100L / image.length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    reportProgress(address, percent, offset + length, partStart, bytesDone, updateStart, part, parts.size());
                }
            }
            DfuServiceListenerHelper.post(listener -> listener.onFirmwareValidating(address));
            // The library follows validation with an activate-and-reset command. This stub sends
            // none, so the device is left to act on the validate command alone.
            if (!write(gatt, events, controlPoint, new byte[]{OP_VALIDATE})) {
                return false;
            }
            Log.i(TAG, "part " + part + "/" + parts.size() + ": " + image.length + " bytes, crc32 "
                    + Long.toHexString(crc.getValue()));
        }
        return true;
    }

    private static boolean write(BluetoothGatt gatt, GattEvents events, BluetoothGattCharacteristic characteristic, byte[] value)
            throws InterruptedException {
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic) && events.await(GattEvents.WRITTEN);
    }

    /**
     * Hands the GATT callbacks, which come on the main thread, to the worker thread in order.
     */
    private static class GattEvents extends BluetoothGattCallback {

        static final int CONNECTED = 1;
        static final int DISCONNECTED = 2;
        static final int DISCOVERED = 3;
        static final int WRITTEN = 4;
        static final int FAILED = 5;

        private final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            events.add(newState == BluetoothProfile.STATE_CONNECTED ? CONNECTED : DISCONNECTED);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            events.add(status == BluetoothGatt.GATT_SUCCESS ? DISCOVERED : FAILED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            events.add(status == BluetoothGatt.GATT_SUCCESS ? WRITTEN : FAILED);
        }

        /** Whether the next callback, within the timeout, is the expected one. */
        boolean await(int expected) throws InterruptedException {
            Integer next = events.poll(GATT_TIMEOUT, TimeUnit.MILLISECONDS);
            return next != null && next == expected;
        }
    }

    private static List<byte[]> readFirmwareParts(InputStream input) throws IOException {
        List<byte[]> parts = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(input);
        ZipEntry entry;
        byte[] buffer = new byte[4096];
        while ((entry = zip.getNextEntry()) != null) {
            String entryName = entry.getName().toLowerCase();
            // Only .bin and .hex entries become parts. The library reads the zip's manifest, sends
            // the .dat init packets and converts Intel HEX to binary. Here .hex bytes are sent as
            // they are, and init packets are skipped.
            if (entry.isDirectory() || !(entryName.endsWith(".bin") || entryName.endsWith(".hex"))) {
                continue;
            }
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            int count;
            while ((count = zip.read(buffer)) != -1) {
                image.write(buffer, 0, count);
            }
            if (image.size() > 0) {
                parts.add(image.toByteArray());
            }
        }
        return parts;
    }

    /**
     * Speeds are in bytes per millisecond: speed over this part, avgSpeed over the whole update.
     */
    private static void reportProgress(final String address, final int percent, long partBytes, long partStart,
                                       long totalBytes, long updateStart, final int part, final int partsTotal) {
        long now = SystemClock.elapsedRealtime();
        final float speed = partBytes / (float) Math.max(1, now - partStart);
        final float avgSpeed = totalBytes / (float) Math.max(1, now - updateStart);
        DfuServiceListenerHelper.post(listener -> listener.onProgressChanged(address, percent, speed, avgSpeed, part, partsTotal));
    }

    private void reportError(final String address, String name, final int error, final String message) {
        Log.w(TAG, message);
        DfuServiceListenerHelper.post(listener -> listener.onError(address, error, ERROR_TYPE_OTHER, message));
        showNotification(name, "Firmware update failed");
    }

    private void showNotification(String deviceName, String text) {
        Intent target = new Intent(this, getNotificationTarget()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(this, DfuServiceInitiator.NOTIFICATION_CHANNEL_DFU)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(deviceName != null ? deviceName : "Firmware update")
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
