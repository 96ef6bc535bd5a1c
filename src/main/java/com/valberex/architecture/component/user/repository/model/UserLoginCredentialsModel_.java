/*
 * Lazily creates the single credentials model with the application context and reads the saved
 * credentials from storage during that first creation.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLoginCredentialsModel_
        extends UserLoginCredentialsModel {

    private Context context_;

    private UserLoginCredentialsModel_(Context context) {
        context_ = context;
    }

    public static UserLoginCredentialsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the bean is built, and the previous one is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserLoginCredentialsModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static UserLoginCredentialsModel_ instance_;

    private void init_() {
        getDataFromStorage(context_);
    }

}
