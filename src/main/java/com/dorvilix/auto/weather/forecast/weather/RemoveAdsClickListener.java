package com.dorvilix.auto.weather.forecast.weather;

import android.content.Context;

/**
 * Re-applies ad visibility after the remove-ads state changed.
 */
public interface RemoveAdsClickListener {
    void onRemoveAdsClick(Context context);
}
