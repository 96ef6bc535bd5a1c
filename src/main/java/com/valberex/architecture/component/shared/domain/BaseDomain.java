package com.valberex.architecture.component.shared.domain;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every resource the server sends: an id and the hypermedia links of the resource.
 * JSON shape:
 * {"id": 12, "links": [{"rel": "self", "href": "https://host/users/12", "methods": ["GET", "PUT", "DELETE"]},
 *                      {"rel": "image", "href": "https://host/users/12/image"}]}
 * A link without "methods" allows no method check to succeed. Both fields are only filled by
 * deserialization.
 */
public class BaseDomain implements Serializable {

    private long id;
    private List<Link> links;

    public long getId() {
        return id;
    }

    /**
     * Returns the href of the first link with this relation, or null when there is none.
     */
    @Nullable
    public String getLink(String rel) {
        Link link = findLink(rel);
        return link == null ? null : link.href;
    }

    public boolean hasLink(String rel) {
        return getLink(rel) != null;
    }

    /**
     * True when the link exists and lists the HTTP method (compared ignoring case).
     */
    public boolean linkHasMethod(String rel, String method) {
        Link link = findLink(rel);
        if (link == null || link.methods == null) {
            return false;
        }
        for (String linkMethod : link.methods) {
            if (linkMethod.equalsIgnoreCase(method)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private Link findLink(String rel) {
        if (links == null) {
            return null;
        }
        for (Link link : links) {
            if (link != null && rel.equals(link.rel)) {
                return link;
            }
        }
        return null;
    }

    private static class Link implements Serializable {
        private String rel;
        private String href;
        private List<String> methods;
    }
}
