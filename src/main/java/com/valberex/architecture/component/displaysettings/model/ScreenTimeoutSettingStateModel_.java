/*
 * Lazily creates the single ScreenTimeoutSettingStateModel from the application context, loading
 * stored data before afterInject so the resource default applies only when nothing was saved.
 */
package com.valberex.architecture.component.displaysettings.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScreenTimeoutSettingStateModel_
        extends ScreenTimeoutSettingStateModel {
    private static ScreenTimeoutSettingStateModel_ instance_;
    private Context context_;

    private ScreenTimeoutSettingStateModel_(Context context) {
        context_ = context;
    }

    public static ScreenTimeoutSettingStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept so this long-lived singleton does not hold on to an
            // activity.
            instance_ = new ScreenTimeoutSettingStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        getDataFromStorage(context_);
        context = context_;
        afterInject();
    }
}
