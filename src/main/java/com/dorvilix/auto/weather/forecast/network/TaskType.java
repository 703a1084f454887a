/*
 * Labels network requests; the value travels with each request into the RequestCallback methods.
 */
package com.dorvilix.auto.weather.forecast.network;

public enum TaskType {
    ADDRESS_DETAILS,
    WEATHER_REQUEST,
    LOCATION_REQUEST,
    CURRENT_LOCATION_IP,
    LOCK_WEATHER,
    NOTIFI_WEATHER,
    WIDGET_WEATHER,
    NOTIFI_TEMP_WEATHER
}
