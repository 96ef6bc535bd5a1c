/*
 * Supplies the one shared instance of the registry value model, which is created on the first
 * getInstance_ call and kept for later calls.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistryIdValueModel_
        extends RegistryIdValueModel
{

    private Context context_;

    private static RegistryIdValueModel_ instance_;

    private RegistryIdValueModel_(Context context) {
        context_ = context;
    }

    public static RegistryIdValueModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and initialised,
            // and the previous notifier is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RegistryIdValueModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
