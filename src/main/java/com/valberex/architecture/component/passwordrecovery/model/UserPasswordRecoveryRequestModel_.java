/*
 * Supplies the single shared UserPasswordRecoveryRequestModel, created on first request from the
 * application context and filled from storage as soon as it is built.
 */
package com.valberex.architecture.component.passwordrecovery.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPasswordRecoveryRequestModel_
        extends UserPasswordRecoveryRequestModel {


    private Context context_;

    private UserPasswordRecoveryRequestModel_(Context context) {
        context_ = context;
    }

    public static UserPasswordRecoveryRequestModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is swapped for null while the bean is built and put back
            // afterward, so building it ties nothing to a view being set up.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the long-lived singleton does not keep an
            // activity alive.
            instance_ = new UserPasswordRecoveryRequestModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        getDataFromStorage(context_);
    }

    private static UserPasswordRecoveryRequestModel_ instance_;

}
