/*
 * Callback an observer implements to react when distance notifications are sent.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.distance;

public interface UpdateDistance {
    void updateDistance();
}
