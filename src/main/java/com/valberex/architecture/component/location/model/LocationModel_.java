/*
 * Lazily creates the one LocationModel from the application context and wires in the
 * LocationClient_ singleton. The view-change notifier is cleared during setup and restored
 * afterward.
 */
package com.valberex.architecture.component.location.model;

import android.content.Context;

import com.valberex.architecture.component.location.LocationClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationModel_
        extends LocationModel {

    private Context context_;
    private static LocationModel_ instance_;

    private LocationModel_(Context context) {
            context_ = context;
        }

        public static LocationModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LocationModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The client is injected before afterInject, because activation later calls it through
        // requestUpdates and stopUpdates.
        this.locationClient = LocationClient_.getInstance_(context_);
        afterInject();
    }

}
