/*
 * Turns a fired alarm into a posted notification. onReceive reads the id, message and sound flag
 * from the broadcast intent, builds a tap action that relaunches the app, and posts the result
 * under that id on the default channel. The same id serves as the PendingIntent request code and
 * the notification id. A later alarm with the same id therefore replaces the earlier notification
 * and updates its tap intent rather than adding a second entry.
 */
package com.kazuyakamioka.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.kazuyakamioka.catpet1.R;

/**
 * Receives the alarms of AppActivity.scheduleLocalNotification and posts their notification on
 * the default channel. A tap opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0, so every alarm sent without the extra shares notification
        // slot 0.
        int notification_id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        // Relaunches the app through its launcher entry, so no activity class is named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check; with
        // FLAG_UPDATE_CURRENT, a second post with the same request code refreshes the extras of
        // the existing PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification_id, launch, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Before API 26 the sound is chosen here. From 26 on the channel decides.
        if (intent.getBooleanExtra("sound", false)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        // setAutoCancel above removes the notification once it is tapped; posting under an
        // existing id replaces that notification in place.
        NotificationManagerCompat.from(context).notify(notification_id, builder.build());
    }
}
