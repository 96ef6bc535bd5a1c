/*
 * Builds the single LocationServicesStateModel on first use from the application context, so the
 * receiver it registers sits on that context rather than an activity's. The view-change notifier
 * is restored afterward.
 */
package com.valberex.architecture.component.location.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationServicesStateModel_
        extends LocationServicesStateModel {

    private Context context_;
    private static LocationServicesStateModel_ instance_;

    private LocationServicesStateModel_(Context context) {
            context_ = context;
        }

        public static LocationServicesStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LocationServicesStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Context must be set before afterInject, which registers the receiver and reads settings
     * through it.
     */
    private void init_() {
        this.context = context_;
        afterInject();
    }

}
