/*
 * Singleton holder for RouteCalculationAddressModel. It is created once on the first getInstance_
 * call, and that object is returned on every later call.
 */
package com.valberex.architecture.component.navigation.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteCalculationAddressModel_ extends RouteCalculationAddressModel {
    private static RouteCalculationAddressModel_ instance_;
    private Context context_;

    private RouteCalculationAddressModel_(Context context) {
        context_ = context;
    }

    public static RouteCalculationAddressModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the current notifier with null during construction and init, then restores
            // the previous one.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context so the singleton does not keep the caller's context
            // alive.
            instance_ = new RouteCalculationAddressModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }
}
