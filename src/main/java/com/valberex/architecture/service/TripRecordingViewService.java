/*
 * Trip recording service that can show a notification while recording. A boolean extra in the
 * start intent switches it on or off. getNotification builds a notification with a fixed title, a
 * line of time and distance, and a tap action that opens the main activity.
 */
package com.valberex.architecture.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.triprecording.service.TripRecordingService;

import org.androidannotations.annotations.EService;

@SuppressLint("Registered")
@EService
public class TripRecordingViewService extends TripRecordingService {
    public final static String EXTRA_SHOW_NOTIFICATION = TripRecordingViewService.class.getCanonicalName() + ".EXTRA_SHOW_NOTIFICATION";

    private boolean showNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without extras, keeps the previous setting; with extras but no
        // flag, getBoolean yields false.
        if (intent != null && intent.getExtras() != null) {
            showNotification = intent.getExtras().getBoolean(EXTRA_SHOW_NOTIFICATION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public Notification.Builder getNotification(String distance, String distanceUnit, String time) {
        if (!showNotification) {
            // Returns null instead of a builder while notifications are switched off.
            return null;
        }
        // Example: "4.1", "km" and "12:30" give "12:30 | 4.1 km".
        String details = String.format("%s | %s %s", time, distance, distanceUnit);

        // The large icon is decoded from the launcher mipmap again on each call.
        return new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.text_recording_trip))
                .setContentText(details)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getActivity(this, 0, MainActivity_.intent(this).get(), 0));
    }
}
