/*
 * Base record for one feed entry, parsed by Gson in EventsFragment: a kind, a timestamp, and a
 * title key with format arguments, exposed through getters only.
 */
package com.valberex.architecture.component.events.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

public class Event
        extends BaseDomain {

    private Kind kind;
    private long timestamp;
    private String titleResId;
    private String[] titleArgs;

    public long getTimestamp() {
        return timestamp;
    }

    public Kind getKind() {
        return kind;
    }

    public String getTitleResId() {
        return titleResId;
    }

    public String[] getTitleArgs() {
        return titleArgs;
    }

    /**
     * Gson matches these lower-case constant names against the kind values.
     */
    public enum Kind {
        user_joined,
        trip,
        oem_message
    }
}
