/*
 * Singleton holder for NextTurnInfoModel. It is created lazily on the first getInstance_ call and
 * reused afterwards.
 */
package com.valberex.architecture.component.navigation.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NextTurnInfoModel_ extends NextTurnInfoModel {
    private static NextTurnInfoModel_ instance_;
    private Context context_;

    private NextTurnInfoModel_(Context context) {
        context_ = context;
    }

    public static NextTurnInfoModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Replaces the current notifier with null while the instance is built, then restores
            // the previous one.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so a short-lived caller context is not kept alive.
            instance_ = new NextTurnInfoModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {

    }
}
