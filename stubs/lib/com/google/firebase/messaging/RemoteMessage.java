// Stand-in for Firebase's RemoteMessage: a push message built from its notification part and data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /**
     * Unlike Firebase's Notification, this one is built through a public constructor and holds
     * only these eight fields; the library's also carries values such as icon, tag and color.
     */
    public static class Notification {

        private final String title;
        private final String body;
        private final String titleLocalizationKey;
        private final String[] titleLocalizationArgs;
        private final String bodyLocalizationKey;
        private final String[] bodyLocalizationArgs;
        private final String sound;
        private final String clickAction;

        public Notification(String title, String body, String titleLocalizationKey, String[] titleLocalizationArgs,
                            String bodyLocalizationKey, String[] bodyLocalizationArgs, String sound, String clickAction) {
            this.title = title;
            this.body = body;
            this.titleLocalizationKey = titleLocalizationKey;
            this.titleLocalizationArgs = titleLocalizationArgs;
            this.bodyLocalizationKey = bodyLocalizationKey;
            this.bodyLocalizationArgs = bodyLocalizationArgs;
            this.sound = sound;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTitleLocalizationKey() {
            return titleLocalizationKey;
        }

        public String[] getTitleLocalizationArgs() {
            return titleLocalizationArgs;
        }

        public String getBodyLocalizationKey() {
            return bodyLocalizationKey;
        }

        public String[] getBodyLocalizationArgs() {
            return bodyLocalizationArgs;
        }

        public String getSound() {
            return sound;
        }

        public String getClickAction() {
            return clickAction;
        }
    }

    private final Notification notification;
    private final Map<String, String> data;

    /**
     * notification may be null (a data-only message); data may be null for none.
     */
    public RemoteMessage(Notification notification, Map<String, String> data) {
        this.notification = notification;
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
