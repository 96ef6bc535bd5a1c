/*
 * Builds the recording notification from formatted distance, unit and elapsed time; null skips the
 * update.
 */
package com.valberex.architecture.component.triprecording.service;

import android.app.Notification;

public interface TripRecordingViewPresenter {

    Notification.Builder getNotification(String formattedDistance, String distanceUnit, String elapsedTime);
}
