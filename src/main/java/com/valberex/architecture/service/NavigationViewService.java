/*
 * Supplies the notification used by the inherited navigation service. The time becomes the title,
 * the distance and ETA form the text, and tapping the notification opens the main activity.
 */
package com.valberex.architecture.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.navigation.info.service.NavigationService;

import org.androidannotations.annotations.EService;

@SuppressLint("Registered")
@EService
public class NavigationViewService extends NavigationService {
    @Override
    public Notification.Builder createNavigationNotification(String time, String eta, String distanceToDestination, String distanceToDestUnit) {
        // Example: distance "3.2", unit "km" and eta "14:05" give "DTD: 3.2 km ETA: 14:05".
        String details = String.format("DTD: %s %s ETA: %s", distanceToDestination, distanceToDestUnit, eta);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(time);
        builder.setSmallIcon(R.drawable.ic_notification_icon);

        builder.setContentText(details);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity_.class), 0));
        // Returns the builder unbuilt so the caller can finish it.
        return builder;
    }
}
