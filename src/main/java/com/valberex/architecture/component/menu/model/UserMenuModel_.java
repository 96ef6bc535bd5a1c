/*
 * Supplies the one UserMenuModel instance, created lazily on the first getInstance_ call and kept
 * in a static field for every later call.
 */
package com.valberex.architecture.component.menu.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMenuModel_
    extends UserMenuModel
{

    private static UserMenuModel_ instance_;
    private Context context_;

    private UserMenuModel_(Context context) {
        context_ = context;
    }

    public static UserMenuModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is detached while the instance is built and restored
            // right after.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept.
            instance_ = new UserMenuModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
