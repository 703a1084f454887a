/*
 * Stops the lock screen service while a call is active. On each broadcast it reads the current
 * call state from TelephonyManager rather than from the intent. Ringing or off-hook stops the
 * service through Utils.stopLockScreenService, while idle is only logged and starts nothing.
 */
package com.dorvilix.auto.weather.forecast.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.utility.DebugLog;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.loge("PhoneStateReceiver");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int CallState = telephony.getCallState();
        // A state value that matches no case does nothing.
        switch (CallState) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.loge("CALL_STATE_IDLE");
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.loge("CALL_STATE_OFFHOOK");
                Utils.stopLockScreenService(context);
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.loge("CALL_STATE_RINGING");
                Utils.stopLockScreenService(context);
                break;
        }

    }
}
