package com.dorvilix.auto.weather.forecast.models.CurrentLocation;

import com.dorvilix.auto.weather.forecast.models.Location.Geometry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reverse-geocoding result: the place's name, its parts and where it lies.
 */
public class AddressLocation implements Serializable {
    private String formatted_address;
    private ArrayList<Components> address_components = new ArrayList<>();
    private Geometry geometry;

    public String getFormatted_address() {
        return formatted_address;
    }

    public ArrayList<Components> getAddress_components() {
        return address_components;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
