/*
 * Hands out the one TripDetailFavouriteUrlModel_, built on the first call and kept for the life of
 * the process. Only the application context of the argument is stored, and later arguments are
 * ignored.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripDetailFavouriteUrlModel_
        extends TripDetailFavouriteUrlModel {

    private static TripDetailFavouriteUrlModel_ instance_;

    private Context context_;

    private TripDetailFavouriteUrlModel_(Context context) {
        context_ = context;
    }

    public static TripDetailFavouriteUrlModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // The current notifier is swapped for null while the instance is built, then the
            // caller's notifier is put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripDetailFavouriteUrlModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
