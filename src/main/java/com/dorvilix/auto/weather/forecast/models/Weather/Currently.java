package com.dorvilix.auto.weather.forecast.models.Weather;

import java.io.Serializable;

/**
 * The weather at one moment, as the forecast API gives it; temperatures in Fahrenheit, wind in
 * miles per hour, time in seconds.
 */
public class Currently implements Serializable {
    private long time;
    private String summary;
    private String icon;
    private double temperature;
    private double windSpeed;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getWindSpeed() {
        return windSpeed;
    }
}
