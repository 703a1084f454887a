/*
 * Starts or stops the lock screen service on each broadcast. It first records the current call
 * state in wasDialing and wasRinging. It then restarts ServiceLockScreen only when the action is
 * screen-on or boot completed, the network is connected, no call is flagged and the
 * KEY_LOCK_SCREEN setting is on. Every other case stops the service.
 */
package com.dorvilix.auto.weather.forecast.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.utility.DebugLog;

public class ReceiverLockScreen extends BroadcastReceiver {

    /**
     * Kiểm tra call đang thực hiện
     */
    public volatile boolean wasDialing = false;

    /**
     * Kiểm tra call đang Ringing
     */
    public volatile boolean wasRinging = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.loge("CALL_STATE_IDLE");
                wasRinging = false;
                wasDialing = false;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.loge("CALL_STATE_OFFHOOK");
                wasDialing = true;
                wasRinging = false;
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.loge("CALL_STATE_RINGING");
                // Ringing leaves wasDialing as it was, so a call arriving during an off-hook call
                // keeps both flags set until this receiver next sees the idle state.
                wasRinging = true;
                break;
        }

        if (Utils.isNetworkConnected(context)
                && (intentAction.equals(Intent.ACTION_SCREEN_ON)
                || intentAction.equals(Intent.ACTION_BOOT_COMPLETED))
                && !wasDialing && !wasRinging
                && PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            try {
                Intent startServiceLockScreen = new Intent(context, ServiceLockScreen.class);
                // The service is stopped before being started, so a running instance is stopped
                // and started again.
                context.stopService(startServiceLockScreen);
                startServiceLockScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startService(startServiceLockScreen);
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } else {
            // Any other action, such as screen off, ends here, as does a failed condition such as
            // an active call or the lock screen setting being off.
            Utils.stopLockScreenService(context);
        }

    }
}
