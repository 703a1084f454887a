/*
 * Callback an observer implements to react when temperature notifications are sent.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.temp;

public interface UpdateTemperature {
    void updateTemperature();
}
