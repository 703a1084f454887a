package com.dorvilix.auto.weather.forecast.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forecast reply: now, the next 48 hours and the next 8 days, in the place's time zone. The
 * app records which place it is for.
 */
public class WeatherEntity implements Serializable {
    private String timezone;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    private String addressFormatted;

    public String getTimezone() {
        return timezone;
    }

    public Currently getCurrently() {
        return currently;
    }

    public ArrayList<DataHour> getHourlyData() {
        return hourly == null ? new ArrayList<DataHour>() : hourly.data;
    }

    public ArrayList<DataDay> getDailyData() {
        return daily == null ? new ArrayList<DataDay>() : daily.data;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }

    private static class Hourly implements Serializable {
        private ArrayList<DataHour> data = new ArrayList<>();
    }

    private static class Daily implements Serializable {
        private ArrayList<DataDay> data = new ArrayList<>();
    }
}
