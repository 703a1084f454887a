/*
 * Callback an observer implements to react when time-format notifications are sent.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.formattime;

public interface UpdateTime {
    void updateTimeFormat();
}
