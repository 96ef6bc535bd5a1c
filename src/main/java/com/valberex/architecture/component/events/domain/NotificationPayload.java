/*
 * Serializable, package-private payload whose type string is tested against two known notification
 * kinds; subclasses add the fields for each kind.
 */
package com.valberex.architecture.component.events.domain;

import java.io.Serializable;

class NotificationPayload
        implements Serializable {

    private static final String NOTIFICATION_TYPE_OEM_MESSAGE = "oem_message";
    private static final String NOTIFICATION_TYPE_USER_FAVORITED = "user_favourited";

    private String type;

    public boolean isTypeOemMessage() {
        // A missing type answers false to both checks.
        return type != null && type.equals(NOTIFICATION_TYPE_OEM_MESSAGE);
    }

    public boolean isTypeUserFavorited() {
        return type != null && type.equals(NOTIFICATION_TYPE_USER_FAVORITED);
    }
}
