package com.dorvilix.auto.weather.forecast.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's settings in SharedPreferences. Some keys are written as one type and read as another
 * (e.g. "true" saved as text and read as a boolean), so a boolean is kept as the text "true" or
 * "false" and read back from it: both reads see what was saved.
 */
public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "weather_forecast";
    private static final String KEY_API_FIND_LOCATION = "KEY_API_FIND_LOCATION";
    private static final String DEFAULT_API_KEY_FIND_LOCATION = "YOUR_IPFIND_API_KEY";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static Object read(String key, Context context) {
        return get(context).getAll().get(key);
    }

    /** The text stored under key, or null. */
    public static String getStringKey(String key, Context context) {
        Object value = read(key, context);
        return value instanceof String ? (String) value : null;
    }

    public static void saveStringSPR(String key, String value, Context context) {
        get(context).edit().putString(key, value).apply();
    }

    /** The boolean stored as text under key, or false. */
    public static boolean getBooleanSPR(String key, Context context) {
        return Boolean.parseBoolean(getStringKey(key, context));
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        saveStringSPR(key, String.valueOf(value), context);
    }

    /** The number stored under key, or 0. */
    public static int getIntSPR(String key, Context context) {
        Object value = read(key, context);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void saveIntSPR(String key, int value, Context context) {
        get(context).edit().putInt(key, value).apply();
    }

    /** The object stored as JSON under key, or null. */
    public static Object getObjectSPR(String key, Type type, Context context) {
        String json = getStringKey(key, context);
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveObjectSPR(Object object, String key, Context context) {
        saveStringSPR(key, new Gson().toJson(object), context);
    }

    /** The IP location service's key: the stored one, else the app's own. */
    public static String getApiKeyFindLocation(Context context) {
        String key = getStringKey(KEY_API_FIND_LOCATION, context);
        return key == null || key.isEmpty() ? DEFAULT_API_KEY_FIND_LOCATION : key;
    }
}
