/*
 * Keeps UpdateTemperature observers in an ArrayList and calls updateTemperature on each, in
 * registration order, when notifyObservers runs. Observers should not register or remove during
 * that loop, because the list iterator may then throw ConcurrentModificationException.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.temp;

import java.util.ArrayList;
import java.util.List;

public class PublisherTemPerature implements ObserverControlTemPerature {
    private List<UpdateTemperature> _observers;

    public PublisherTemPerature() {
        _observers = new ArrayList<>();
    }

    @Override
    public void registerObserver(UpdateTemperature observer) {
        _observers.add(observer);
    }

    @Override
    public void removeObserver(UpdateTemperature observer) {
        _observers.remove(observer);
    }

    @Override
    public void notifyObservers() {
        for (UpdateTemperature update : _observers) {
            update.updateTemperature();
        }
    }
}
