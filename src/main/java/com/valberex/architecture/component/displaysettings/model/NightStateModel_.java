/*
 * Creates the single NightStateModel on first request and wires its dependencies before
 * afterInject computes the first state.
 */
package com.valberex.architecture.component.displaysettings.model;

import android.content.Context;

import com.valberex.architecture.component.location.model.LastKnownLocationModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NightStateModel_ extends NightStateModel {
    private static NightStateModel_ instance_;
    private Context context_;

    private NightStateModel_(Context context) {
        context_ = context;
    }

    public static NightStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NightStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        nightModeSettingStateModel = NightModeSettingStateModel_.getInstance_(context_);
        // instance_ was assigned before init_ ran, so this returns the object being initialised
        // and the field refers to itself.
        nightStateModel = getInstance_(context_);
        lastKnownLocationModel = LastKnownLocationModel_.getInstance_(context_);
        context = context_;
        // Both dependency models are fully initialised by their own getInstance_ calls above, so
        // the first updateState reads their loaded values.
        afterInject();
    }
}
