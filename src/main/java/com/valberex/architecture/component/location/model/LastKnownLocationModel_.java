/*
 * Creates the single LastKnownLocationModel on first request from the application context. The
 * view-change notifier is cleared during setup and restored afterward.
 */
package com.valberex.architecture.component.location.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LastKnownLocationModel_
        extends LastKnownLocationModel {

    private Context context_;
    private static LastKnownLocationModel_ instance_;

    private LastKnownLocationModel_(Context context) {
            context_ = context;
        }

        public static LastKnownLocationModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LastKnownLocationModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Resolving SilentLocationModel_ first also builds LocationModel_ and LocationClient_
        // through their own getInstance_ calls. Both fields are set before afterInject runs, and
        // afterInject reads the context for preferences.
        this.silentLocationModel = SilentLocationModel_.getInstance_(context_);
        this.context = context_;
        afterInject();
    }

}
