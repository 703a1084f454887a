/*
 * Contract for a subject that registers, removes and notifies UpdateTime observers.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.formattime;

public interface ObserverControlTime {
    void registerObserver(UpdateTime o);

    void removeObserver(UpdateTime o);

    void notifyObservers();

}
