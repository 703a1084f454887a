package com.dorvilix.auto.weather.forecast.utils;

/**
 * Interface fields are implicitly public static final, so DECIMAL_FORMAT_LAT_LNG is constant too.
 * "#.####" keeps at most four decimals.
 */
public interface Constants {
    public static final String RECEIVER = "com.example.forecastapp.weatherforecast.RECEIVER";
    /**
     * Intent extra key for location data
     */
    public static final String LOCATION_DATA_EXTRA = "com.example.forecastapp.weatherforecast.LOCATION_DATA_EXTRA";
    /**
     * Key for the returned result
     */
    public static final String RESULT_DATA_KEY = "com.example.forecastapp.weatherforecast.RESULT_DATA_KEY";
    /**
     * Decimal format for latitude and longitude
     */
    public String DECIMAL_FORMAT_LAT_LNG = "#.####";
}
