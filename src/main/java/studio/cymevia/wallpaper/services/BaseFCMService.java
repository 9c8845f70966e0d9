/*
 * Receives Firebase Cloud Messaging callbacks and can turn a message's notification payload into a
 * high-priority system notification that opens the settings screen. onMessageReceived only logs
 * the sender, and the token and deleted-message callbacks pass straight to the base class. The
 * private helper builds a PendingIntent with an extra and uses the channel id from resources. On
 * Android O and later it creates that channel before posting, and it always posts under id 1, so
 * each new notification replaces the one before.
 */
package studio.cymevia.wallpaper.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.ui.activities.SettingsActivity;

public class BaseFCMService extends FirebaseMessagingService {
    private static final String TAG = "WellPaper.BaseFCMService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d(TAG, "From: " + message.getFrom());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void sendNotification(RemoteMessage message) {
        Intent intent = new Intent(this, SettingsActivity.class);
        // The key and the value 22 must stay in step with whatever the launched activity reads
        // from its extras.
        intent.putExtra("SETTINGS_EXTRAS", 22);
        // reuse an existing instance of the activity and drop the activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, a later call gets the same PendingIntent
        // back and only replaces its extras, so the newest intent wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = getString(R.string.default_notification_channel_id);
        // Precondition: the message must carry a notification payload, because its body and title
        // are read from getNotification() three times without a null check.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getNotification().getBody()))
                .setContentText(message.getNotification().getBody())
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(4)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(this, R.color.accent_blue))
                .setAutoCancel(true)
                .addAction(R.drawable.ic_notification, message.getNotification().getTitle(), pendingIntent);


        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        // The last priority setter wins, so the built notification uses PRIORITY_MAX, matching the
        // full-screen intent set just above.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels are required from Android O on. Re-creating an existing channel id does not add
        // a duplicate, so running this before every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(getString(R.string.default_notification_channel_desc));
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 1 means a newer notification overwrites the previous one instead of
        // stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
