/*
 * Builds the navigation notification from address, ETA, distance and unit strings that are already
 * formatted.
 */
package com.valberex.architecture.component.navigation.info.service;

import android.app.Notification;

public interface NavigationServiceNotificationPresenter {
    Notification.Builder createNavigationNotification(String address, String eta, String distance, String distanceUnit);
}
