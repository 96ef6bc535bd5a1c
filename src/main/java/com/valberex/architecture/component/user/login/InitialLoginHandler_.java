/*
 * Concrete InitialLoginHandler whose storage, session, notification key, Volley, header and API
 * context fields are filled from a given Context. Each getInstance_ call builds a new handler.
 * rebind replaces the Context and reruns the same setup, overwriting all six fields.
 */
package com.valberex.architecture.component.user.login;

import android.content.Context;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.notification.model.NotificationKeyModel_;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;

public final class InitialLoginHandler_
    extends InitialLoginHandler
{


    private Context context_;

    /**
     * The constructor is private, so instances are only obtained through getInstance_.
     */
    private InitialLoginHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static InitialLoginHandler_ getInstance_(Context context) {
        return new InitialLoginHandler_(context);
    }

    private void init_() {
        persistentStorage = new UserPersistentStorage_(context_);
        sessionModel = SessionModel_.getInstance_(context_);
        notificationKeyModel = NotificationKeyModel_.getInstance_(context_);
        volleyHandler = VolleyHandler_.getInstance_(context_);
        headerHelper = HeaderHelper_.getInstance_(context_);
        userApiContextModel = UserApiContextModel_.getInstance_(context_);
    }

    public void rebind(Context context) {
        // rebind leaves loginListener and any pending API-context listener untouched.
        context_ = context;
        init_();
    }

}
