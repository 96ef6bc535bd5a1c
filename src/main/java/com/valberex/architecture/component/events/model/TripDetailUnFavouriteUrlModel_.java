/*
 * Hands out the one TripDetailUnFavouriteUrlModel_, building it on the first call with the
 * application context of the context given. Later calls return it and ignore their argument.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripDetailUnFavouriteUrlModel_
        extends TripDetailUnFavouriteUrlModel {

    private static TripDetailUnFavouriteUrlModel_ instance_;

    private Context context_;

    private TripDetailUnFavouriteUrlModel_(Context context) {
        context_ = context;
    }

    public static TripDetailUnFavouriteUrlModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // Construction runs with the notifier cleared so nothing binds to the caller's
            // notifier, which is restored afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TripDetailUnFavouriteUrlModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
