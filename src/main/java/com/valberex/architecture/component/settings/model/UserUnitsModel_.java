/*
 * Hands out the one process-wide UserUnitsModel. The first getInstance_ call builds it from the
 * application context and fills it from storage at once.
 */
package com.valberex.architecture.component.settings.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserUnitsModel_
        extends UserUnitsModel {

    private Context context_;

    private UserUnitsModel_(Context context) {
        context_ = context;
    }

    public static UserUnitsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the singleton never holds on to the activity or
            // service that asked first.
            instance_ = new UserUnitsModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static UserUnitsModel_ instance_;

    private void init_() {
        getDataFromStorage(context_);
    }

}
