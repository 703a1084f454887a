package com.dorvilix.auto.weather.forecast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.network.BaseApplication;
import com.dorvilix.auto.weather.forecast.service.ServiceLockScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utility.UtilsLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /** SettingActivity checks this request code when the overlay permission screen returns. */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 1102;
    /** A list gets one native ad, after this many rows. */
    private static final int NATIVE_AD_POSITION = 3;

    private static final int[] ICONS_DAY = {R.drawable.ic_weather_clear, R.drawable.ic_weather_cloudy,
            R.drawable.ic_weather_rain, R.drawable.ic_weather_snow};
    private static final int[] ICONS_MIN = {R.drawable.ic_weather_min_clear, R.drawable.ic_weather_min_cloudy,
            R.drawable.ic_weather_min_rain, R.drawable.ic_weather_min_snow};
    private static final int[] BACKGROUNDS_WIDGET = {R.drawable.bg_widget_clear, R.drawable.bg_widget_cloudy,
            R.drawable.bg_widget_rain, R.drawable.bg_widget_snow};

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDateTime(long time, String pattern) {
        return UtilsLib.getDateTime(time, pattern);
    }

    public static double convertFtoC(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /** The forecast's summary as shown to the user. */
    public static String getTextWeather(String summary, Context context) {
        return summary == null ? "" : summary;
    }

    /** Which of the four looks (clear, cloudy, rain, snow) a forecast icon name has. */
    private static int weatherKind(String icon) {
        if (icon == null || icon.startsWith("clear")) {
            return 0;
        } else if (icon.equals("rain")) {
            return 2;
        } else if (icon.equals("snow") || icon.equals("sleet")) {
            return 3;
        }
        return 1;
    }

    public static int getIconWeatherDay(String icon) {
        return ICONS_DAY[weatherKind(icon)];
    }

    public static int getIconWeatherMin(String icon) {
        return ICONS_MIN[weatherKind(icon)];
    }

    public static int getBackGroundWidgetsWeather(String icon) {
        return BACKGROUNDS_WIDGET[weatherKind(icon)];
    }

    /** The forecast API's reply, or null when it is not one. */
    public static WeatherEntity parseJsonData(String json) {
        try {
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "AM" or "PM". */
    public static String formatTimeHourWidgets(long time) {
        return new SimpleDateFormat("a", Locale.US).format(new Date(time));
    }

    /** Puts a native ad row into a forecast list, after its first rows. */
    public static void addNativeAds(ArrayList<Object> list) {
        if (list.size() > NATIVE_AD_POSITION) {
            list.add(NATIVE_AD_POSITION, Advertisements.initNativeAdsLockScreenLeft(BaseApplication.getAppContext(), null));
        }
    }

    public static boolean checkOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
    }

    public static void stopLockScreenService(Context context) {
        context.stopService(new Intent(context, ServiceLockScreen.class));
    }

    /** The place the services report on: the current location when that is on, else the first saved one. */
    public static Address getCurrentOrFirstAddress(Context context) {
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            return (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
            }.getType(), context);
        }
        ArrayList<Address> addresses = Preference.getAndress(context);
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    /** Degrees in the chosen unit, rounded, with the unit: "23°C" or "73°F". */
    public static String formatTemperature(double fahrenheit, boolean isFahrenheit) {
        return isFahrenheit ? Math.round(fahrenheit) + "°F" : Math.round(convertFtoC(fahrenheit)) + "°C";
    }

    /** A forecast time (seconds) in a place's time zone. */
    public static String formatTime(long seconds, String timeZone, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return format.format(new Date(seconds * 1000));
    }
}
