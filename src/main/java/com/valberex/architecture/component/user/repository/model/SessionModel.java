/*
 * Singleton that holds the current session in memory only and starts with no session.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.user.repository.domain.Session;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class SessionModel extends Model<Session> {

    @RootContext
    Context context;

    @Override
    protected Session clone(Session data) {
        // The JSON round trip gives an independent copy of every serialized field.
        return GSON.fromJson(GSON.toJson(data), Session.class);
    }

    public String getSelfLink() {
        // Returns null when no session is held, otherwise the session's link named self.
        return (getData() == null ? null : getData().getLink("self"));
    }

    @Override
    protected Session getInitialData() {
        return null;
    }
}
