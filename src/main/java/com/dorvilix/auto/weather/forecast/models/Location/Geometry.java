package com.dorvilix.auto.weather.forecast.models.Location;

import java.io.Serializable;

/**
 * The "geometry" of a geocoding result: where the place lies.
 */
public class Geometry implements Serializable {
    private LatLng location;

    public Geometry() {
    }

    public Geometry(double lat, double lng) {
        location = new LatLng();
        location.lat = lat;
        location.lng = lng;
    }

    public LatLng getLocation() {
        return location;
    }

    public static class LatLng implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
