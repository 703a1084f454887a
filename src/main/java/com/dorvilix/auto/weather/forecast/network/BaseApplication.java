package com.dorvilix.auto.weather.forecast.network;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvilix.auto.weather.forecast.manager.InAppPurchaseManager;
import com.dorvilix.auto.weather.forecast.security.SecureUtils;
import com.dorvilix.auto.weather.forecast.service.ReceiverLockScreen;

/**
 * The app: starts the purchase check and listens for the screen turning on and off (those
 * broadcasts reach only receivers registered in code).
 */
public class BaseApplication extends Application {
    private static Context appContext;
    private static SecureUtils secUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        secUtils = new SecureUtils(this);
        InAppPurchaseManager.getInstance().initiate(this);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ReceiverLockScreen(), screen);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SecureUtils getSecUtils() {
        return secUtils;
    }
}
