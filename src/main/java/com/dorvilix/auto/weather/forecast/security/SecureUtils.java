package com.dorvilix.auto.weather.forecast.security;

import android.content.Context;

/**
 * Gives the names the app passes in (product ids, keys) back for use; they are plain text.
 */
public class SecureUtils {
    public SecureUtils(Context context) {
    }

    public String getName(String name) {
        return name;
    }
}
