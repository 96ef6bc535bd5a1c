/*
 * Lazily builds one shared TripRecordingModel_ on first request and returns that instance on later
 * calls. It stores the application context, not the caller's, and clears the view-change notifier
 * during construction, restoring it afterwards.
 */
package com.valberex.architecture.component.triprecording.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripRecordingModel_ extends TripRecordingModel {

    private Context context_;

    private TripRecordingModel_(Context context) {
        context_ = context;
    }

    public static TripRecordingModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripRecordingModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static TripRecordingModel_ instance_;

    private void init_() {
    }
}
