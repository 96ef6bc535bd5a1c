/*
 * Supplies the one GpsStateModel instance, created lazily on the first getInstance_ call and held
 * in a static field for later calls.
 */
package com.valberex.architecture.component.menu.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GpsStateModel_
    extends GpsStateModel
{

    private static GpsStateModel_ instance_;
    private Context context_;

    private GpsStateModel_(Context context) {
        context_ = context;
    }

    public static GpsStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is swapped out for the duration of construction and
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The instance keeps the application context, not the caller's, so it does not hold an
            // activity alive.
            instance_ = new GpsStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
