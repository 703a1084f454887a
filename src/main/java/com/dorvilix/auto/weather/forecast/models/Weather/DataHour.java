package com.dorvilix.auto.weather.forecast.models.Weather;

/**
 * The forecast for one hour.
 */
public class DataHour extends Currently {
}
