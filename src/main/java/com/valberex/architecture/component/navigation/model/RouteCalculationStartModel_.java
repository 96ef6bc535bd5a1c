/*
 * Singleton holder for RouteCalculationStartModel. The first getInstance_ call creates it, and
 * every later call returns that same object.
 */
package com.valberex.architecture.component.navigation.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteCalculationStartModel_ extends RouteCalculationStartModel {
    private static RouteCalculationStartModel_ instance_;
    private Context context_;

    private RouteCalculationStartModel_(Context context) {
        context_ = context;
    }

    public static RouteCalculationStartModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the current notifier with null during construction and init, then restores
            // the previous one.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context, so the caller's own context is not kept alive.
            instance_ = new RouteCalculationStartModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }
}
