/*
 * Lazily creates the single request-state model. init_ has no work to do, since this model takes
 * no context and reads no storage.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SessionRequestStateModel_
        extends SessionRequestStateModel {

    private Context context_;

    private SessionRequestStateModel_(Context context) {
        context_ = context;
    }

    public static SessionRequestStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Only the first call builds the instance. The notifier is cleared during construction
            // and restored afterwards.
            instance_ = new SessionRequestStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static SessionRequestStateModel_ instance_;

    private void init_() {
    }

}
