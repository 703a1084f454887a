package com.dorvilix.auto.weather.forecast.models.Location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A geocoding search reply: the places that match, best first.
 */
public class ResultSearch implements Serializable {
    private ArrayList<Address> results = new ArrayList<>();

    public ArrayList<Address> getResults() {
        return results;
    }
}
