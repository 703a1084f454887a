/*
 * Builds and posts one notification per call that opens the given intent when the user taps it. It
 * uses the default notification sound and vibration, and it is cleared from the shade once tapped.
 */
package com.dorvilix.auto.weather.forecast.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dorvilix.auto.weather.forecast.R;

public class AppNotificationManager {
    private static final int PREMIUM_PURCHASES = 10003;
    private static final int SPAM_NOTI_ID = 10002;

    private static final int EDIT_PROFILE = 10004;

    private static final int FORCE_UPDATE_ID = 10005;

    public static void showPushNotification(Context context, String title, String message, Intent notifyIntent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ID comes from the clock, so pushes sent in different milliseconds get different IDs
        // and do not replace one another. Two calls in the same millisecond share an ID, and the
        // second replaces the first.
        int pushId = (int) Math.abs(System.currentTimeMillis());
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP with
        // SINGLE_TOP reuses a running instance of the target instead of stacking another one.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The push ID doubles as the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, pushId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setSmallIcon(R.drawable.ic_notification);

        mBuilder.setWhen(System.currentTimeMillis());

        mBuilder.setContentIntent(contentIntent);

        Notification notification = mBuilder.getNotification();
        // AUTO_CANCEL removes the notification on tap; ONLY_ALERT_ONCE keeps an update under the
        // same ID from sounding again.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = soundUri;
        // The sound set above is kept, because only vibration is requested through defaults.
        notification.defaults = Notification.DEFAULT_VIBRATE;

        mNotificationManager.notify(pushId, notification);
    }
}
