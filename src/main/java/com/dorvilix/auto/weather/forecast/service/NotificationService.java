/*
 * Keeps an ongoing notification showing the current weather for one saved place. Each intent runs
 * request(), which picks an address: the stored current location when KEY_CURRENT_LOCATION is set,
 * otherwise the first address in the saved list. If there is no address it cancels the
 * notification; if there is one and the network is connected, it asks GetWeatherDataHelper for
 * that place's weather with this service as the callback. onSuccess() parses the response into
 * weatherEntity and calls customNotification(), which reads weatherEntity and mTitle (both set
 * earlier in this flow) and posts or cancels the notification under NOTIFICATION_ID.
 */
package com.dorvilix.auto.weather.forecast.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvilix.auto.weather.forecast.HomeActivity;
import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Weather.Currently;
import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.network.GetWeatherDataHelper;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.utility.UtilsLib;

import java.lang.reflect.Type;

public class NotificationService extends IntentService implements Response.ErrorListener, RequestCallback {

    /**
     * One fixed id, so each notify() replaces the previous weather notification and cancel()
     * removes it.
     */
    public static final int NOTIFICATION_ID = 1122;

    /**
     * Formatted address of the place being loaded; set in request() and shown as the
     * notification's address line.
     */
    private String mTitle;

    /**
     * Last parsed weather response; null until onSuccess() runs, and customNotification() posts
     * nothing while it is null.
     */
    private WeatherEntity weatherEntity;

    private Address mAddress = new Address();

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        request();
    }

    /**
     * Load the weather for the current or first saved address
     */
    public void request() {
        boolean isStateCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this);
        Type mAddressTypeToken = new TypeToken<Address>() {
        }.getType();
        // Cleared first so that, when neither source yields an address, the cancel below runs
        // instead of reusing an earlier value.
        mAddress = null;
        if (isStateCurrentLocation) {//Get Current Location
            mAddress = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", mAddressTypeToken, this);
        } else {//Get Location From List
            if (Preference.getAndress(this) != null && Preference.getAndress(this).size() > 0) {
                mAddress = Preference.getAndress(this).get(0);
            }
        }
        if (mAddress == null) {
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        }

        // An address without geometry or coordinates gets no request, and the current notification
        // is left as it is.
        if (mAddress != null && mAddress.getGeometry() != null && mAddress.getGeometry().getLocation() != null) {
            mTitle = mAddress.getFormatted_address();
            //get position of address
            double sLongitude = mAddress.getGeometry().getLocation().getLng();
            double sLatitude = mAddress.getGeometry().getLocation().getLat();
            //check connection info
            if (Utils.isNetworkConnected(this)) {
                //Load weather forecast
                GetWeatherDataHelper mGetWeatherDataHelper = new GetWeatherDataHelper(TaskType.NOTIFI_TEMP_WEATHER, this);
                mGetWeatherDataHelper.getWeatherData(sLatitude, sLongitude, -1L);
            }
        }
    }

    /**
     * Hiển thị thông tin lên winget system
     * <p>
     * Nội dung thông tin: 1. temperatureInfo 2. mTitle 3. time/date
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void customNotification() {

        // The notification setting is checked on every refresh, so turning it off removes the
        // notification the next time weather arrives.
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this)) {
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
            return;
        }
        if (weatherEntity != null) {
            Currently currently = weatherEntity.getCurrently();

            // Boolean.parseBoolean yields true only for the text "true" in any case, so a missing
            // or other value selects Celsius.
            boolean isTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this));
            String temperatureInfo;
            int temperature_notification;
            if (isTemperature) {
                // The weather data is read as Fahrenheit: it is shown as is here and converted
                // only in the Celsius branch. The rounded value doubles as the icon level; for
                // example, 72.4 becomes 72, and -5 becomes 140 - (-5) = 145. Levels from -1 to
                // -130 therefore land on 141 to 270, and colder values stay negative.
                temperature_notification = (int) Math.round(currently.getTemperature());
                temperatureInfo = temperature_notification + "°F" + " " + "(" + Utils.getTextWeather(currently.getSummary(), this) + ")";
                // Negative temperatures map to icon levels above the positive range
                if (-130 <= temperature_notification && temperature_notification <= -1)
                    temperature_notification = 140 - temperature_notification;
            } else {
                temperature_notification = (int) Math.round(Utils.convertFtoC(currently.getTemperature()));
                temperatureInfo = temperature_notification + "°C" + " " + "(" + Utils.getTextWeather(currently.getSummary(), this) + ")";
                // Celsius uses a narrower band: -1 to -60 maps to 61 to 120. For example, -12
                // becomes 60 - (-12) = 72, while 25 stays 25.
                if (-60 <= temperature_notification && temperature_notification <= -1)
                    temperature_notification = 60 - temperature_notification;
            }

            //Create Layout
            RemoteViews mNotificationTemplate = new RemoteViews(getPackageName(),
                    R.layout.custom_layout_notification);

            //Create Intent
            Intent notificationIntent = new Intent(this, HomeActivity.class);
            // NEW_TASK lets the activity start from a service context; CLEAR_TOP reuses an
            // existing HomeActivity and closes the activities above it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            //Create Notification
            Notification.Builder mBuilder = new Notification.Builder(this);
            if (isTemperature) {
                // The level argument picks which image of the level drawable appears in the status
                // bar, so the icon shows the number computed above.
                mBuilder.setSmallIcon(R.drawable.temp_image_f, temperature_notification);
            } else {
                mBuilder.setSmallIcon(R.drawable.temp_image_c, temperature_notification);
            }
            //Settings Notification
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(intent);
            mBuilder.setContent(mNotificationTemplate);
            mBuilder.setOngoing(true);

            //Set Text Online
            String date_system = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");

            //get Format Time
            if (isStatusTimeFormat()) {
                // The 12-hour format gives text such as 02:05 PM instead of 14:05.
                date_system = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
            }

            mNotificationTemplate.setTextViewText(R.id.tv_temperature_second, temperatureInfo);
            mNotificationTemplate.setTextViewText(R.id.tv_address_second, mTitle);
            mNotificationTemplate.setImageViewResource(R.id.iv_large_weather, Utils.getIconWeatherDay(currently.getIcon()));
            mNotificationTemplate.setImageViewResource(R.id.iv_small_weather, Utils.getIconWeatherMin(currently.getIcon()));
            mNotificationTemplate.setTextViewText(R.id.tv_time_system, date_system);

            Notification notification = mBuilder.build();
            // Ongoing plus FLAG_NO_CLEAR keeps the user from swiping or clearing it away; it
            // leaves only through cancel() or a replacement under the same id.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            NotificationManager mService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mService.notify(NOTIFICATION_ID, notification);
        }
    }


    /**
     * Check whether the 12 hour format is selected
     */
    public boolean isStatusTimeFormat() {
        // True only when the stored text is "true" in any case; a missing key gives the 24-hour
        // format.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onSuccess(TaskType TAG, String response) {
        // Only the weather task started in request() is handled; responses for other task types
        // are ignored.
        if (TAG.equals(TaskType.NOTIFI_TEMP_WEATHER)) {
            // If parsing yields null, customNotification() leaves the current notification
            // unchanged, unless the notification setting is off.
            weatherEntity = Utils.parseJsonData(response);
            customNotification();
        }
    }

    @Override
    public void onProgress(TaskType TAG, long transfered, int progress) {

    }

    @Override
    public void onError(TaskType TAG, int code, String msg) {

    }

    @Override
    public void onFailure(TaskType taskType, int errorCode, String errorMessage) {

    }
}
