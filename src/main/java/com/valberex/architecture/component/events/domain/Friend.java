package com.valberex.architecture.component.events.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * A friend of the user. The avatar comes from the "image" link.
 */
public class Friend extends BaseDomain {
    private String name;

    public String getName() {
        return name;
    }
}
