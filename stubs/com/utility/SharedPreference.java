package com.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the maker's utility library (not served by a registry): strings in the app's
 * default SharedPreferences.
 */
public class SharedPreference {
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
