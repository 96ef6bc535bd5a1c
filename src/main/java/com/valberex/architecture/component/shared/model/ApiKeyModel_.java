/*
 * Lazily creates one shared instance bound to the application context, so the singleton does not
 * keep an activity alive.
 */
package com.valberex.architecture.component.shared.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiKeyModel_
    extends ApiKeyModel
{

    private static ApiKeyModel_ instance_;
    private Context context_;

    private ApiKeyModel_(Context context) {
        context_ = context;
    }

    public static ApiKeyModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApiKeyModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The context must be assigned before afterInject, because the manifest lookup there reads
        // through it.
        context = context_;
        afterInject();
    }

}
