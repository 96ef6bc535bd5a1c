/*
 * Singleton holder for NavigationInfoModel. getInstance_ creates the instance lazily on the first
 * call and returns that same object on every later call, no matter which context is passed.
 */
package com.valberex.architecture.component.navigation.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationInfoModel_ extends NavigationInfoModel {
    private static NavigationInfoModel_ instance_;
    private Context context_;

    private NavigationInfoModel_(Context context) {
        context_ = context;
    }

    public static NavigationInfoModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the current notifier with null while the instance is built and initialised,
            // then puts the previous notifier back.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context instead of the caller's, so the singleton does not
            // hold on to a passed Activity or Service.
            instance_ = new NavigationInfoModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }
}
