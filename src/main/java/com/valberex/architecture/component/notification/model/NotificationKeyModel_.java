/*
 * Supplies the singleton NotificationKeyModel, built on the application context with the
 * view-change notifier suspended during construction.
 */
package com.valberex.architecture.component.notification.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationKeyModel_
    extends NotificationKeyModel
{

    private Context context_;
    private static NotificationKeyModel_ instance_;

    private NotificationKeyModel_(Context context) {
        context_ = context;
    }

    public static NotificationKeyModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NotificationKeyModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * context must be set before afterInject, since afterInject opens the default
     * SharedPreferences from it and restores the stored token.
     */
    private void init_() {
        context = context_;
        afterInject();
    }

}
