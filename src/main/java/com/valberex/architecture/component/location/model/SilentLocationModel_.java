/*
 * Creates the one SilentLocationModel on first request from the application context. The
 * view-change notifier is cleared during setup and restored afterward.
 */
package com.valberex.architecture.component.location.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SilentLocationModel_
        extends SilentLocationModel {

    private Context context_;
    private static SilentLocationModel_ instance_;

    private SilentLocationModel_(Context context) {
            context_ = context;
        }

        public static SilentLocationModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SilentLocationModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Resolving LocationModel_ first also builds it and its LocationClient_ if needed, so the
        // locationModel field is set before afterInject runs.
        this.locationModel = LocationModel_.getInstance_(context_);
        afterInject();
    }

}
