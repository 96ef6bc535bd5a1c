package com.valberex.architecture.component.user.repository.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * The login reply: the id sent back in X-Session-Id and the logged-in user. Its self link is what
 * sign-out deletes.
 */
public class Session extends BaseDomain {
    private String sessionId;
    private User user;

    public String getSessionId() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }
}
