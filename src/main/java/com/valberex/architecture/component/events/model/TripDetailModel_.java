/*
 * Lazily creates the single TripDetailModel_ from the application context of the first context
 * passed in. Every later call returns that same instance whatever context it receives.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripDetailModel_
        extends TripDetailModel {

    private static TripDetailModel_ instance_;

    private Context context_;

    private TripDetailModel_(Context context) {
        context_ = context;
    }

    public static TripDetailModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // No notifier is active during construction and init_; the previous one is restored
            // before returning.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripDetailModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
