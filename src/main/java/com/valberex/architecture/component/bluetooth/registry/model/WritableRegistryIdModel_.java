/*
 * Supplies the one shared instance of the writable-id model, bound to the application context.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WritableRegistryIdModel_
        extends WritableRegistryIdModel
{

    private Context context_;

    private static WritableRegistryIdModel_ instance_;

    private WritableRegistryIdModel_(Context context) {
        context_ = context;
    }

    public static WritableRegistryIdModel_ getInstance_(Context context) {
        // The instance is created only when none exists yet, so later calls return the same object
        // whatever context they pass in.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WritableRegistryIdModel_(context.getApplicationContext());
            instance_.init_();
            // Restores whatever notifier was in place before construction, which may be null.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
