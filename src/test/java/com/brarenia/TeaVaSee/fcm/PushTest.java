/*
 * Checks the Firebase messaging service: a data message with a title and body becomes one posted
 * notification, and a new token is stored in MysharedPreferences. The service is built and created
 * through Robolectric, and its callbacks are called directly.
 */
package com.brarenia.TeaVaSee.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.brarenia.TeaVaSee.AppTest;
import com.brarenia.TeaVaSee.activities.SplashActivity;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void aDataMessagePostsANotificationThatOpensSplash() {
        Bundle data = new Bundle();
        data.putString("title", "Order ready");
        data.putString("body", "Your chai is waiting.");
        // Built from a Bundle, the title and body arrive as message data, not as a notification
        // payload.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(MyFirebaseMessagingService.CHANNEL_ID, notification.getChannelId());
        // The channel must exist on the manager, so the service creates it before posting.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Order ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chai is waiting.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSaved() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        assertEquals("token-42", MysharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getFcmToken());
    }
}
