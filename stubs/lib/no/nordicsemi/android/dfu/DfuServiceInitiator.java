// Stand-in for Nordic's DFU library DfuServiceInitiator: collects the update settings and starts the app's DfuBaseService with them.
package no.nordicsemi.android.dfu;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class DfuServiceInitiator {

    static final String NOTIFICATION_CHANNEL_DFU = "dfu";

    static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.DEVICE_ADDRESS";
    static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.DEVICE_NAME";
    static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.FILE_PATH";
    static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.FILE_URI";

    private final String deviceAddress;
    private String deviceName;
    private String filePath;
    private Uri fileUri;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    /**
     * The stand-in leaves bonds alone, so the setting is only accepted.
     */
    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    /**
     * The stand-in waits for the write callback of every packet instead of packet receipt notifications.
     */
    public DfuServiceInitiator setPacketsReceiptNotificationsEnabled(boolean enabled) {
        return this;
    }

    /**
     * The count is ignored here. The library uses it as the number of packets between receipt
     * notifications.
     */
    public DfuServiceInitiator setPacketsReceiptNotificationsValue(int number) {
        return this;
    }

    /**
     * Ignored, since this stub has no Secure DFU or buttonless service.
     */
    public DfuServiceInitiator setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(boolean enabled) {
        return this;
    }

    public DfuServiceInitiator setZip(String path) {
        return setZip(null, path);
    }

    /**
     * The uri, when given, is read instead of the path.
     */
    public DfuServiceInitiator setZip(Uri uri, String path) {
        this.fileUri = uri;
        this.filePath = path;
        return this;
    }

    /**
     * Returns nothing, while the library's start returns a DfuServiceController for pausing or
     * aborting the update.
     */
    public void start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service)
                .putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress)
                .putExtra(EXTRA_DEVICE_NAME, deviceName)
                .putExtra(EXTRA_FILE_PATH, filePath)
                .putExtra(EXTRA_FILE_URI, fileUri);
        context.startService(intent);
    }

    public static void createDfuNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_DFU, "Device firmware update",
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
