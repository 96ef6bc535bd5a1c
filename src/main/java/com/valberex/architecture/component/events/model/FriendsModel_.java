/*
 * Returns the one FriendsModel_, creating it on the first call from the application context of the
 * context given. Every later call returns that instance unchanged.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsModel_
        extends FriendsModel {

    private static FriendsModel_ instance_;

    private Context context_;

    private FriendsModel_(Context context) {
        context_ = context;
    }

    public static FriendsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // Construction runs with the current notifier cleared and puts the caller's notifier
            // back afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FriendsModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
