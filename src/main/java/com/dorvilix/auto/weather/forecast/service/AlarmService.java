/*
 * Runs on the IntentService worker thread and picks the place with Utils.getCurrentOrFirstAddress.
 * When that place has coordinates and the device is online, it asks GetWeatherDataHelper for its
 * forecast, tagged NOTIFI_WEATHER. The reply comes back through the RequestCallback methods:
 * onSuccess builds one notification from the first daily entry and reads the place stored earlier,
 * while failures and errors post nothing. Each post uses NOTIFICATION_ID, so a later alarm
 * replaces the earlier notice instead of adding a second one.
 */
package com.dorvilix.auto.weather.forecast.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorvilix.auto.weather.forecast.HomeActivity;
import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Weather.DataDay;
import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.network.GetWeatherDataHelper;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.utils.Utils;

/**
 * Started by the daily alarms (06:00, 12:00, 18:00): posts the day's forecast for the current or
 * first saved place, opening the home screen when tapped.
 */
public class AlarmService extends IntentService implements RequestCallback {
    public static final int NOTIFICATION_ID = 1123;

    /**
     * Set in onHandleIntent and read in onSuccess for the notification title, so the request is
     * started only after it is set.
     */
    private Address mAddress;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mAddress = Utils.getCurrentOrFirstAddress(this);
        // Without coordinates or a connection, no request is sent and no notification appears.
        if (mAddress != null && mAddress.getGeometry() != null && mAddress.getGeometry().getLocation() != null
                && Utils.isNetworkConnected(this)) {
            new GetWeatherDataHelper(TaskType.NOTIFI_WEATHER, this).getWeatherData(
                    mAddress.getGeometry().getLocation().getLat(), mAddress.getGeometry().getLocation().getLng(), -1L);
        }
    }

    @Override
    public void onSuccess(TaskType TAG, String response) {
        WeatherEntity weatherEntity = Utils.parseJsonData(response);
        // Replies for another task type, JSON that does not parse and an empty daily list are
        // dropped; index 0 is today.
        if (TAG != TaskType.NOTIFI_WEATHER || weatherEntity == null || weatherEntity.getDailyData().isEmpty()) {
            return;
        }
        DataDay today = weatherEntity.getDailyData().get(0);
        // The preference is stored as a string: "true" selects Fahrenheit, and any other value or
        // null gives Celsius, so a max of 77 and a min of 59 read "25°C / 15°C".
        boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this));
        String text = Utils.getTextWeather(today.getSummary(), this) + ", "
                + Utils.formatTemperature(today.getTemperatureMax(), isFahrenheit) + " / "
                + Utils.formatTemperature(today.getTemperatureMin(), isFahrenheit);

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses a home screen that is already open instead of stacking a copy, and
        // NEW_TASK lets the tap start it from outside any task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mAddress.getFormatted_address())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onProgress(TaskType TAG, long transfered, int progress) {
    }

    @Override
    public void onFailure(TaskType TAG, int code, String msg) {
    }

    @Override
    public void onError(TaskType TAG, int code, String msg) {
    }
}
