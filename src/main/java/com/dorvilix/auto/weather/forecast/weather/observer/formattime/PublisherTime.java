/*
 * Keeps UpdateTime observers in an ArrayList and, when notifyObservers runs, calls
 * updateTimeFormat on each in registration order. Duplicates are kept, so an observer registered
 * twice is called twice.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.formattime;

import java.util.ArrayList;
import java.util.List;

public class PublisherTime implements ObserverControlTime {
    private List<UpdateTime> _observers;

    public PublisherTime() {
        _observers = new ArrayList<>();
    }

    @Override
    public void registerObserver(UpdateTime o) {
        _observers.add(o);
    }

    @Override
    public void removeObserver(UpdateTime o) {
        _observers.remove(o);
    }

    @Override
    public void notifyObservers() {
        for (UpdateTime update : _observers) {
            update.updateTimeFormat();
        }
    }
}
