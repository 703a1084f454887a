package com.dorvilix.auto.weather.forecast.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.dorvilix.auto.weather.forecast.models.GeoPlace;
import com.google.gson.Gson;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import org.json.JSONObject;

/**
 * This utility class contains methods to save/retrieve geo places
 */
public class PlaceUtils {

    /**
     * Preference key in SharedPreferences storing geo places. The value stored with this key is a JSON
     */
    public static final String GEO_PLACES = "GEO_PLACES";

    /**
     * Method saves geo place as JSON in SharedPreferences. To avoid repeatedly saving same number
     * of times same places, first it checks whether the place as been already saved or not based one it's latitude and
     * longitude
     *
     * @param geoPlace Instance of GeoPlace, passed to be added in JSONObject
     */
    public static void savePlace(@NonNull Context mContext, @NonNull GeoPlace geoPlace) {
        // Captured by the background task below.
        final Context context = mContext;
        // Runs on the serial executor, one save after another, so each reads the one before. The
        // method returns before the place is written.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A missing key reads as "{}", so the first save starts from an empty object.
                    JSONObject geoPlaces = new JSONObject(SharedPreference.getString(context, GEO_PLACES, "{}"));
                    JSONObject geoPlaceJson;
                    StringBuilder latLngBuilder = new StringBuilder();
                    // The key is the text "latitude,longitude" as the fields print, e.g.
                    // "12.5,-3.25". getPlace must build the same text from its strings, or the
                    // lookup misses.
                    latLngBuilder.append(geoPlace.latitude).append(",").append(geoPlace.longitude);
                    // A place already stored under the key is kept and never overwritten.
                    if (!geoPlaces.has(latLngBuilder.toString().trim())) {
                        Gson gson = new Gson();
                        String json = gson.toJson(geoPlace);
                        geoPlaceJson = new JSONObject(json);
                        DebugLog.loge("Save Place:\n" + geoPlaceJson.toString());
                        geoPlaces.put(latLngBuilder.toString().trim(), geoPlaceJson);
                        SharedPreference.setString(context, GEO_PLACES, geoPlaces.toString());
                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Method to fetch GeoPlace saved in Shared preferences
     *
     * @param latitude  Latitude of place to be fetched
     * @param longitude Longitude of place to be fetched
     * @return Instance of GeoPlace if found or null
     */
    public static GeoPlace getPlace(@NonNull Context mContext, String latitude, String longitude) {
        final Context context = mContext;
        StringBuilder latLngBuilder = new StringBuilder();
        String geoPlacesString = SharedPreference.getString(context, GEO_PLACES, "{}");
        latLngBuilder.append(latitude).append(",").append(longitude);
        try {
            JSONObject geoPlaces = new JSONObject(geoPlacesString);
            // Returns null when the key is absent or the stored JSON cannot be read.
            if (geoPlaces.has(latLngBuilder.toString().trim())) {
                Gson gson = new Gson();
                JSONObject geoPlaceJson = geoPlaces.getJSONObject(latLngBuilder.toString().trim());
                return gson.fromJson(String.valueOf(geoPlaceJson), GeoPlace.class);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return null;
    }
}
