/*
 * Singleton holding the in-memory state of a session request, which starts at IDLE.
 */
package com.valberex.architecture.component.user.repository.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SessionRequestStateModel extends Model<SessionRequestStateModel.State> {

    @Override
    protected State clone(State data) {
        // Enum constants are unique, so valueOf(name) returns the same constant and the clone is
        // the value itself.
        return State.valueOf(data.name());
    }

    @Override
    protected State getInitialData() {
        return State.IDLE;
    }

    public enum State {
        IDLE, RUNNING, FAILED, SUCCESS
    }
}
