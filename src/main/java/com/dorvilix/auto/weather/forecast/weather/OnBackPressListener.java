package com.dorvilix.auto.weather.forecast.weather;

/**
 * Returns true when back was handled and the caller has nothing more to do.
 */
public interface OnBackPressListener {
    boolean onBackPressed();
}
