/*
 * Lazily creates the single language model and, on first creation only, loads the stored value
 * through getDataFromStorage with the application context.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLanguageModel_
        extends UserLanguageModel {

    private Context context_;

    private UserLanguageModel_(Context context) {
        context_ = context;
    }

    public static UserLanguageModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserLanguageModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static UserLanguageModel_ instance_;

    private void init_() {
        // Loading happens in init_, so the stored language is read once per process, when the
        // singleton is first requested.
        getDataFromStorage(context_);
    }

}
