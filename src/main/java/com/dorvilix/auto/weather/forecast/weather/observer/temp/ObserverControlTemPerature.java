/*
 * Contract for a subject that registers, removes and notifies UpdateTemperature observers.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.temp;

public interface ObserverControlTemPerature {
    void registerObserver(UpdateTemperature observer);

    void removeObserver(UpdateTemperature observer);

    void notifyObservers();
}
