/*
 * Saves and reads an integer position under the "POSITION" key through PreferenceHelper's int
 * storage, using the Context given on each call.
 */
package com.dorvilix.auto.weather.forecast.models;

import android.content.Context;

import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;

public class LocationPrefereceHelper {
    public void setLocationPosition(int position, Context mActivity){
        PreferenceHelper.saveIntSPR("POSITION", position, mActivity);
    }

    public int getLocationPosition(Context mActivity){
        return PreferenceHelper.getIntSPR("POSITION", mActivity);
    }
}
