package com.dorvilix.auto.weather.forecast.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class untuk recceive intent info dari location
 */
public class ReceiverLocationChanged extends BroadcastReceiver {

    /**
     * Receives the broadcast and takes no action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
