/*
 * Launches the app with a stored user and checks against the stub server's store that the login
 * sent the FirebaseInstanceId token as the user's notificationKey. It then hands the service a
 * message whose data points at one of that user's stored messages, fires the notification's
 * content intent and waits until MainActivity_ shows the message text. The token check must wait
 * for session data, because only a completed login has sent it.
 */
package com.valberex.architecture.component.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valberex.architecture.Accounts;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J31: the token goes with the login; a message becomes a notification whose tap opens its details. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aMessageBecomesANotificationThatOpensTheMessage() throws Exception {
        String email = Accounts.storedUser(null);
        Host host = new Host();
        host.launch();
        // Session data appears only after login, and the token check below depends on the login
        // having happened.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        Store store = Host.server().store();
        // Finds the server-side user by e-mail; get() throws, failing the test, when no user
        // matches.
        Store.User user = store.users.values().stream().filter(u -> email.equals(u.email)).findFirst().get();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.notificationKey);

        // Picks the first stored message of this user, whose id builds the detail URL below.
        Store.Message message = store.messages.values().stream().filter(m -> m.userId == user.id).findFirst().get();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService_.class).create().get();
        // Title and body are given directly; the data entry "messageDetailUrl" is the server base
        // URL plus "messages/" and the message id.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("News", "A new message", null, null,
                null, null, null, "com.valberex.coboc.OPEN_MESSAGE"),
                Collections.singletonMap("messageDetailUrl", Host.server().baseUrl() + "messages/" + message.id)));
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under id 123.
        Notification notification = shadowOf(manager).getNotification(123);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());

        // Sending the PendingIntent does what a tap on the notification does.
        notification.contentIntent.send();
        // Polls until the visible texts of the current activity contain the message body fetched
        // from the detail URL.
        host.runUntil(10000, () -> Host.texts(host.activity()).contains(message.message));
        assertEquals(MainActivity_.class, host.activity().getClass());
    }
}
