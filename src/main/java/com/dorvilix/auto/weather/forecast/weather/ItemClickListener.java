package com.dorvilix.auto.weather.forecast.weather;

import android.view.View;

/**
 * Tells a screen which row of a list was tapped.
 */
public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
