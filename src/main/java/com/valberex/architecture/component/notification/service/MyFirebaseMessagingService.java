/*
 * Turns incoming Firebase messages into system notifications. onCreate registers the notification
 * channel on Android O and later. onMessageReceived builds an intent from the click action and
 * data payload, then takes title and body from literal text or string resources. It posts one
 * notification under a fixed id, and getAppName supplies the fallback title.
 */
package com.valberex.architecture.component.notification.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valberex.architecture.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.EService;

@EService
@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by the channel registration and the notification builder, so posted notifications
     * land in the channel created here.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "misc";

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels only exist from API 26. Creating one whose id already exists does not add a
        // second, so repeating this on each service creation does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a notification payload are handled; others are ignored. The click
        // action becomes the intent action, and every data entry becomes an extra.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent intent = new Intent(remoteMessage.getNotification().getClickAction());
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        String body = remoteMessage.getNotification().getBody();

        String title = remoteMessage.getNotification().getTitle();
        String titleKey = remoteMessage.getNotification().getTitleLocalizationKey();
        String[] titleArgs = remoteMessage.getNotification().getTitleLocalizationArgs();
        String bodyKey = remoteMessage.getNotification().getBodyLocalizationKey();
        String[] bodyArgs = remoteMessage.getNotification().getBodyLocalizationArgs();

        // getIdentifier returns 0 when no resource matches, so 0 here means no localized text was
        // found.
        int titleKeyId = 0;
        int bodyKeyId = 0;

        // The title comes from the literal title first, then from the localization key formatted
        // with its args, then from the app label. For example, a key naming the resource "%1$s new
        // messages" with args ["3"] gives "3 new messages".
        if (title == null) {
            if (titleKey != null) {
                titleKeyId = getResources().getIdentifier(titleKey, "string", getPackageName());
            }

            if (titleKeyId != 0) {
                title = getResources().getString(titleKeyId, (Object[]) titleArgs);
            } else {
                title = getAppName();
            }
        }

        // The body has no fallback: with neither literal text nor a matching resource it stays
        // null, and the notification shows no text.
        if (body == null) {
            if (bodyKey != null) {
                bodyKeyId = getResources().getIdentifier(bodyKey, "string", getPackageName());
            }

            if (bodyKeyId != 0) {
                body = getResources().getString(bodyKeyId, (Object[]) bodyArgs);
            }
        }

        // Only the sound value "default" turns on defaults; DEFAULT_ALL then also enables the
        // default vibration and lights.
        boolean playSound = remoteMessage.getNotification().getSound() != null && remoteMessage.getNotification().getSound().equals("default");
        int defaultNotificationSettings = 0;

        if (playSound) {
            defaultNotificationSettings = Notification.DEFAULT_ALL;
        }

        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so a tap
        // opens the intent with this message's extras. The small icon is looked up by its resource
        // name.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setSmallIcon(getResources().getIdentifier("ic_notification_icon", "drawable", getPackageName()))
                .setAutoCancel(true)
                .setDefaults(defaultNotificationSettings)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .build();
        // The same id is used for every message, so each new notification replaces the one shown
        // before.
        NotificationManagerCompat.from(getApplicationContext())
                .notify(123, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // IMPORTANCE_LOW shows notifications without sound, and the title string is also used as
        // the description.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                getString(R.string.text_default_notification_category_title),
                NotificationManager.IMPORTANCE_LOW
        );

        channel.setDescription(getString(R.string.text_default_notification_category_title));
        // No launcher badge, and the full content is visible on the lock screen.
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // requireNonNull throws at once if the system service is unavailable, instead of failing
        // later.
        Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
    }

    /**
     * Returns the application label, or "(unknown)" when the package lookup fails.
     */
    private String getAppName() {
        final PackageManager applicationManager = getApplicationContext()
                .getPackageManager();

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = applicationManager.getApplicationInfo(getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        return ((String) (applicationInfo != null ? applicationManager.getApplicationLabel(applicationInfo) : "(unknown)"));
    }
}
