/*
 * Lazily creates the single NightModeSettingStateModel, loading stored data before afterInject so
 * the default applies only when storage held nothing.
 */
package com.valberex.architecture.component.displaysettings.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NightModeSettingStateModel_
        extends NightModeSettingStateModel {
    private static NightModeSettingStateModel_ instance_;
    private Context context_;

    private NightModeSettingStateModel_(Context context) {
        context_ = context;
    }

    public static NightModeSettingStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set aside during construction so that nothing registered
            // while initialising attaches to a fragment whose onCreate is in progress.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NightModeSettingStateModel_(context.getApplicationContext());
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
