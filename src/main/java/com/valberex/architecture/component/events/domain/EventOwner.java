/*
 * Read-only holder of a name and an image path, inheriting its id and links from BaseDomain.
 */
package com.valberex.architecture.component.events.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

public class EventOwner
        extends BaseDomain {
    private String name;
    private String imagePath;

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
