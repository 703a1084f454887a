/*
 * Reports through NotificationManagerCompat whether the user has switched the app's notifications
 * on, using the context given at construction.
 */
package com.dorvilix.auto.weather.forecast.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationUtils {
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
