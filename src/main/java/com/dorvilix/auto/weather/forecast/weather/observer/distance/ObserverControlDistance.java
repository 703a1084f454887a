/*
 * Contract for a subject that registers, removes and notifies UpdateDistance observers.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.distance;

public interface ObserverControlDistance {
    void registerObserver(UpdateDistance o);

    void removeObserver(UpdateDistance o);

    void notifyObservers();
}
