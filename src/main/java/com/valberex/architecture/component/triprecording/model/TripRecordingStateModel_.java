/*
 * Gives shared access to the recording flag: the first call builds one instance on the application
 * context, with the view-change notifier cleared during construction and restored after, and later
 * calls return that same instance.
 */
package com.valberex.architecture.component.triprecording.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripRecordingStateModel_ extends TripRecordingStateModel {

    private Context context_;

    private TripRecordingStateModel_(Context context) {
        context_ = context;
    }

    public static TripRecordingStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripRecordingStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static TripRecordingStateModel_ instance_;

    private void init_() {
    }
}
