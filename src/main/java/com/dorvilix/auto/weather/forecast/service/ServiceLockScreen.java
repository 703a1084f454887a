/*
 * onCreate inflates the overlay, fills the clock and date once from the current time, adds a
 * native ad and attaches the view to the WindowManager. It then starts a LOCK_WEATHER request, and
 * onSuccess fills the temperature and summary from the reply. The lockViewShown flag lets both the
 * unlock tap and onDestroy call removeLockView without removing the view twice. Failures and
 * errors leave the weather fields unchanged.
 */
package com.dorvilix.auto.weather.forecast.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Weather.Currently;
import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.network.GetWeatherDataHelper;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.utils.Advertisements;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.google.android.gms.ads.AdListener;

/**
 * While it runs, a full-screen overlay over the lock screen shows the time, date and the weather
 * of the current or first saved place. Unlocking removes it, stops the service and sends
 * "com.example.app.unlock".
 */
public class ServiceLockScreen extends Service implements RequestCallback {
    public static final String ACTION_UNLOCK = "com.example.app.unlock";

    private WindowManager windowManager;
    private View lockView;
    /**
     * True only between addView and the first removeView.
     */
    private boolean lockViewShown;
    private Address mAddress;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent because the window manager holds it. The time below is set once
        // and does not tick: KEY_TIME_FORMAT "true" gives 12-hour text such as 02:05 PM, and
        // anything else gives 14:05.
        lockView = LayoutInflater.from(this).inflate(R.layout.layout_lock_screen, null);
        ((TextView) lockView.findViewById(R.id.tv_lock_time)).setText(Utils.getDateTime(System.currentTimeMillis(),
                Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", this)) ? "hh:mm a" : "HH:mm"));
        ((TextView) lockView.findViewById(R.id.tv_lock_date)).setText(Utils.getDateTime(System.currentTimeMillis(), "EEE, d MMMM"));
        Advertisements.addNativeAdsToContainer(this, (ViewGroup) lockView.findViewById(R.id.ll_lock_ads),
                Advertisements.initNativeAdsLockScreenLeft(this, new AdListener() {
                }));
        // The view is removed before stopSelf, so onDestroy finds the flag already cleared; the
        // broadcast then tells listeners that the user unlocked.
        lockView.findViewById(R.id.tv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLockView();
                stopSelf();
                sendBroadcast(new Intent(ACTION_UNLOCK));
            }
        });
        // From Android O on, an overlay window must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE. Both need the permission that Utils.checkOverlayPermission tests.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // MATCH_PARENT on both axes covers the screen, FLAG_SHOW_WHEN_LOCKED lets the window
        // appear over the keyguard, and TRANSLUCENT keeps the layout's transparency.
        windowManager.addView(lockView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT));
        lockViewShown = true;

        mAddress = Utils.getCurrentOrFirstAddress(this);
        // Without a place that has coordinates, the address and weather fields keep their inflated
        // contents and no request is sent.
        if (mAddress != null && mAddress.getGeometry() != null && mAddress.getGeometry().getLocation() != null) {
            ((TextView) lockView.findViewById(R.id.tv_lock_address)).setText(mAddress.getFormatted_address());
            new GetWeatherDataHelper(TaskType.LOCK_WEATHER, this).getWeatherData(
                    mAddress.getGeometry().getLocation().getLat(), mAddress.getGeometry().getLocation().getLng(), -1L);
        }
    }

    @Override
    public void onDestroy() {
        // Handles stops from outside, such as Utils.stopLockScreenService, where the unlock button
        // was never pressed.
        removeLockView();
        super.onDestroy();
    }

    private void removeLockView() {
        if (lockViewShown) {
            lockViewShown = false;
            windowManager.removeView(lockView);
        }
    }

    @Override
    public void onSuccess(TaskType TAG, String response) {
        WeatherEntity weatherEntity = Utils.parseJsonData(response);
        // Replies for another task type, JSON that does not parse and a reply without current
        // conditions leave the fields unchanged.
        if (TAG != TaskType.LOCK_WEATHER || weatherEntity == null || weatherEntity.getCurrently() == null) {
            return;
        }
        // Temperatures arrive in Fahrenheit, so 68.0 shows as "20°C", or as "68°F" when
        // KEY_TEMPERATURE is "true".
        Currently currently = weatherEntity.getCurrently();
        ((TextView) lockView.findViewById(R.id.tv_lock_temperature)).setText(Utils.formatTemperature(currently.getTemperature(),
                Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this))));
        ((TextView) lockView.findViewById(R.id.tv_lock_summary)).setText(Utils.getTextWeather(currently.getSummary(), this));
    }

    @Override
    public void onProgress(TaskType TAG, long transfered, int progress) {
    }

    @Override
    public void onFailure(TaskType TAG, int code, String msg) {
    }

    @Override
    public void onError(TaskType TAG, int code, String msg) {
    }
}
