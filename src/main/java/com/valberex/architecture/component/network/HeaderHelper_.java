/*
 * Provides the one process-wide HeaderHelper instance. The first getInstance_ call builds it on
 * the application context and fills its three model fields from those models' own singletons, and
 * every later call returns that same object.
 */
package com.valberex.architecture.component.network;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ApiKeyModel_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeaderHelper_
    extends HeaderHelper
{

    private static HeaderHelper_ instance_;
    private Context context_;

    private HeaderHelper_(Context context) {
        context_ = context;
    }

    public static HeaderHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set to null while the instance and its
            // dependencies are built, then put back unchanged afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new HeaderHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        apiKeyModel = ApiKeyModel_.getInstance_(context_);
        userLanguageModel = UserLanguageModel_.getInstance_(context_);
        sessionModel = SessionModel_.getInstance_(context_);
    }

}
