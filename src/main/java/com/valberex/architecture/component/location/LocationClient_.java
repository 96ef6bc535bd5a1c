/*
 * Builds the process-wide LocationClient lazily from the application context, so no activity
 * context is held. Its setup runs with the view-change notifier cleared, and the notifier is
 * restored afterward.
 */
package com.valberex.architecture.component.location;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationClient_
        extends LocationClient {

    private Context context_;
    private static LocationClient_ instance_;

    private LocationClient_(Context context) {
            context_ = context;
        }

        public static LocationClient_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LocationClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Context must be assigned before afterInject, which builds the GoogleApiClient from it.
     */
    private void init_() {
        this.context = context_;
        afterInject();
    }

}
