package com.dorvilix.auto.weather.forecast.weather;

/**
 * Hears that the lock screen was turned on or off; TAG names who changed it.
 */
public interface OnStateLockScreenListener {
    void onStateLock(boolean isState, String TAG);
}
