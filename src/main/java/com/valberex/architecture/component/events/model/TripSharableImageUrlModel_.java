/*
 * Provides the one TripSharableImageUrlModel_, created on the first call and returned unchanged by
 * every later call. It stores the application context of the first context given.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripSharableImageUrlModel_
        extends TripSharableImageUrlModel {

    private static TripSharableImageUrlModel_ instance_;

    private Context context_;

    private TripSharableImageUrlModel_(Context context) {
        context_ = context;
    }

    public static TripSharableImageUrlModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // The caller's notifier is set aside during construction and restored once init_ has
            // run.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripSharableImageUrlModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
