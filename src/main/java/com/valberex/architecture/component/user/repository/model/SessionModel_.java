/*
 * Lazily creates the single SessionModel with the application context and puts that context into
 * the model's context field.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SessionModel_
        extends SessionModel {

    private Context context_;

    private SessionModel_(Context context) {
        context_ = context;
    }

    public static SessionModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the singleton does not keep a shorter-lived
            // context, such as an activity, alive.
            instance_ = new SessionModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static SessionModel_ instance_;

    private void init_() {
        context = context_;
    }

}
