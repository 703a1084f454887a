package com.dorvilix.auto.weather.forecast.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the phone-state permission that the lock screen needs to see calls.
 */
public class CheckPermissions {
    private static final int REQUEST_CODE_PHONE_STATE = 1103;
    private static CheckPermissions instant;

    public static CheckPermissions getInstant() {
        if (instant == null) {
            instant = new CheckPermissions();
        }
        return instant;
    }

    public boolean checkAccessPhoneStatePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks only from a screen; elsewhere there is nobody to ask. */
    public void requestPhoneStatePermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE_STATE);
        }
    }
}
