// Stand-in for Nordic's DFU library DfuBaseService: reads the firmware zip it is given and reports the update's progress; no radio transfer is made.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs one update per start intent on its worker thread. Every firmware image in the zip (a .bin or
 * .hex entry) is one part; each part is read in packets, reporting 0..100 percent, and the update
 * ends with onDfuCompleted, or onError when the zip cannot be read or holds no image. Listeners
 * registered with DfuServiceListenerHelper hear the events on the main thread.
 */
public abstract class DfuBaseService extends IntentService {

    private static final String TAG = "DfuBaseService";
    private static final int NOTIFICATION_ID = 283;
    private static final int PACKET_SIZE = 20;

    private static final int ERROR_FILE_ERROR = 1;
    private static final int ERROR_FILE_INVALID = 2;
    private static final int ERROR_TYPE_OTHER = 0;

    public DfuBaseService() {
        super(TAG);
    }

    /**
     * The activity the update's notification opens.
     */
    protected abstract Class<? extends Activity> getNotificationTarget();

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

        long updateStart = SystemClock.elapsedRealtime();
        long bytesDone = 0;
        for (int part = 1; part <= parts.size(); part++) {
            byte[] image = parts.get(part - 1);
            long partStart = SystemClock.elapsedRealtime();
            CRC32 crc = new CRC32();
            int lastPercent = 0;
            reportProgress(address, 0, 0, partStart, bytesDone, updateStart, part, parts.size());
            for (int offset = 0; offset < image.length; offset += PACKET_SIZE) {
                int length = Math.min(PACKET_SIZE, image.length - offset);
                crc.update(image, offset, length);
                bytesDone += length;
                int percent = (int) ((offset + length) * 100L / image.length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    reportProgress(address, percent, offset + length, partStart, bytesDone, updateStart, part, parts.size());
                }
            }
            Log.i(TAG, "part " + part + "/" + parts.size() + ": " + image.length + " bytes, crc32 "
                    + Long.toHexString(crc.getValue()));
        }

        DfuServiceListenerHelper.post(listener -> listener.onDfuCompleted(address));
        showNotification(name, "Firmware updated");
    }

    private static List<byte[]> readFirmwareParts(InputStream input) throws IOException {
        List<byte[]> parts = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(input);
        ZipEntry entry;
        byte[] buffer = new byte[4096];
        while ((entry = zip.getNextEntry()) != null) {
            String entryName = entry.getName().toLowerCase();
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
