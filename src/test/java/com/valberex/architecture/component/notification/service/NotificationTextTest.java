/*
 * Builds MyFirebaseMessagingService_ through Robolectric and calls onMessageReceived directly with
 * hand-made RemoteMessages. notify() leaves the title and body text empty and passes localisation
 * keys with their arguments, then reads the notification posted under id 123 back from the shadow
 * NotificationManager. A third case sends a message with a data map and no notification part and
 * expects nothing posted.
 */
package com.valberex.architecture.component.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J31: a message without text takes its title and body from the localisation keys; one with data alone shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTextTest {

    @Test
    public void titleAndBodyComeFromTheLocalisationKeysAndTheirArguments() {
        // The title argument "Support" fills the title format, producing "New message from
        // Support"; the body key's argument becomes the body as is.
        ShadowNotification shown = notify("text_notification_message_title", new String[]{"Support"},
                "text_notification_message_body", new String[]{"Your bike is insured"});
        assertEquals("New message from Support", shown.getContentTitle().toString());
        assertEquals("Your bike is insured", shown.getContentText().toString());
    }

    @Test
    public void anUnknownTitleKeyFallsBackToTheAppNameAndAnUnknownBodyKeyToNoText() {
        // Keys that have no string resource, with null arguments, test the fallbacks.
        ShadowNotification shown = notify("no_such_title", null, "no_such_body", null);
        // An unknown title key yields the app name, and an unknown body key leaves the content
        // text null rather than empty.
        assertEquals("E-Bike", shown.getContentTitle().toString());
        assertNull(shown.getContentText());
    }

    @Test
    public void aMessageWithDataAloneIsIgnored() {
        Robolectric.buildService(MyFirebaseMessagingService_.class).create().get()
                .onMessageReceived(new RemoteMessage(null, Collections.singletonMap("link", "events/1")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A size of 0 means the service posted no notification at all.
        assertEquals(0, shadowOf(manager).size());
    }

    private static ShadowNotification notify(String titleKey, String[] titleArgs, String bodyKey, String[] bodyArgs) {
        // A new service is built on every call; the first two fields, which hold title and body
        // text in PushNotificationTest, are null here, so only the keys and arguments can supply
        // the text.
        Robolectric.buildService(MyFirebaseMessagingService_.class).create().get().onMessageReceived(new RemoteMessage(
                new RemoteMessage.Notification(null, null, titleKey, titleArgs, bodyKey, bodyArgs, null,
                        "com.valberex.coboc.OPEN_MESSAGE"), null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 123 is the one PushNotificationTest also reads the posted notification from.
        Notification notification = shadowOf(manager).getNotification(123);
        return shadowOf(notification);
    }
}
