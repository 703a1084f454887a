/*
 * Serializable set of six public boolean option flags, each false until assigned.
 */
package com.dorvilix.auto.weather.forecast.models;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean isNotifi;
    public boolean isLockScreen;
    public boolean isNotifiSecond;
    public boolean isTemperature;
    public boolean isDistance;
    public boolean isTimeFormat;

}
