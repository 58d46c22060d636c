/*
 * Shows each incoming push message as a local notification and stores each new messaging token in
 * shared preferences. onMessageReceived reads the title and body from the message's data map. It
 * makes sure the notification channel exists, then builds a notification that opens SplashActivity
 * when tapped and posts it under one fixed id. onNewToken only hands the token to
 * MysharedPreferences.
 */
package com.brarenia.TeaVaSee.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.activities.SplashActivity;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Both the channel created in createNotificationChannel and every builder use this id, so on
     * API 26+ each notification is posted into that channel.
     */
    public static final String CHANNEL_ID = "NDIJJJJJJ";
    private MysharedPreferences preferenceHelper;
    /**
     * Every message is posted with this same id, so a new notification replaces the one still
     * showing instead of adding another.
     */
    public static int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived:here");
        Log.d(TAG, "onMessageReceived:First" + remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Text comes from the data payload, not the notification payload; if a key is absent, get
        // returns null and that line of the notification stays empty.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("body");

        // This runs for every message; creating a channel whose id already exists does not reset
        // the importance or other settings the user chose.
        createNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon_n)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse and update the same
        // PendingIntent rather than create a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(this, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        // Tapping the notification removes it as well as opening the splash screen.
        builder.setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // The notification payload is only logged; what is displayed always comes from the data
        // map above.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        preferenceHelper = MysharedPreferences.getInstance(getApplicationContext());
        preferenceHelper.saveDviceId(token);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Corner Cafe";
            String description = "It's a corner cafe notification.";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
