/*
 * Keeps UpdateDistance observers in an ArrayList and, when notifyObservers runs, calls
 * updateDistance on each in registration order. Duplicates are kept, so an observer registered
 * twice is called twice, and remove drops only one entry.
 */
package com.dorvilix.auto.weather.forecast.weather.observer.distance;

import java.util.ArrayList;
import java.util.List;

public class PublisherDistance implements ObserverControlDistance {
    private List<UpdateDistance> _observer;

    public PublisherDistance() {
        _observer = new ArrayList<>();
    }

    @Override
    public void registerObserver(UpdateDistance o) {
        _observer.add(o);
    }

    @Override
    public void removeObserver(UpdateDistance o) {
        _observer.remove(o);
    }

    @Override
    public void notifyObservers() {
        for (UpdateDistance update : _observer) {
            update.updateDistance();
        }
    }
}
