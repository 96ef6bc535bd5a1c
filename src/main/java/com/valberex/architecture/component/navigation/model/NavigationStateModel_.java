/*
 * Singleton holder for NavigationStateModel. The first getInstance_ call creates it with the
 * application context, and every later call returns that same object.
 */
package com.valberex.architecture.component.navigation.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationStateModel_ extends NavigationStateModel {
    private static NavigationStateModel_ instance_;
    private Context context_;

    private NavigationStateModel_(Context context) {
        context_ = context;
    }

    public static NavigationStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the current notifier with null while the instance is built, then restores
            // the previous one for the caller.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NavigationStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }
}
