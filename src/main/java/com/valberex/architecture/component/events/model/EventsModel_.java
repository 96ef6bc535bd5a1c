/*
 * Lazily creates the one EventsModel_ on the first call. It keeps only the application context, so
 * an activity passed in is not held. Later calls return the same instance and ignore their context
 * argument.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventsModel_
        extends EventsModel {

    private static EventsModel_ instance_;

    private Context context_;

    private EventsModel_(Context context) {
        context_ = context;
    }

    public static EventsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // No notifier is current while the instance is built; the caller's notifier is
            // restored afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EventsModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
