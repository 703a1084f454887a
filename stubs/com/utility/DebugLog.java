package com.utility;

import android.util.Log;

/**
 * Stand-in for the maker's utility library (not served by a registry): error logging.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
