/*
 * Singleton subclass that, on first access, fills UserApiContextModel's network-state, API-key and
 * Volley handler fields from their own singletons, sets the context and then calls afterInject, so
 * the preferences are ready before first use.
 */
package com.valberex.architecture.component.network.model;

import android.content.Context;

import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ApiKeyModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserApiContextModel_
    extends UserApiContextModel
{

    private static UserApiContextModel_ instance_;
    private Context context_;

    private UserApiContextModel_(Context context) {
        context_ = context;
    }

    public static UserApiContextModel_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserApiContextModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // All fields are assigned before afterInject at the end of init_, so the setup done in
        // afterInject sees them non-null.
        networkStateModel = NetworkStateModel_.getInstance_(context_);
        apiKeyModel = ApiKeyModel_.getInstance_(context_);
        volleyHandler = VolleyHandler_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
