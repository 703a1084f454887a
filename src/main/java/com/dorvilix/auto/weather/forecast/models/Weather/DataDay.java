package com.dorvilix.auto.weather.forecast.models.Weather;

/**
 * The forecast for one day, with its highest and lowest temperature.
 */
public class DataDay extends Currently {
    private double temperatureMax;
    private double temperatureMin;

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }
}
