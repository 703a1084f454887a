/*
 * Serializable address model with public city and country strings and private id, formatted
 * address, geometry and flag fields behind accessors.
 */
package com.dorvilix.auto.weather.forecast.models.Location;

import java.io.Serializable;

public class Address implements Serializable {
    private int id;
    public String city = "";
    public String country = "";
    private String formatted_address;
    private Geometry geometry;
    private boolean isAdView = false;
    public Address(){

    }
    /**
     * Sets only the formatted address and the isAdView flag; id stays 0, city and country stay
     * empty, and geometry stays null until their setters run.
     */
    public Address(String formatted_address, boolean isAdView){
        this.formatted_address = formatted_address;
        this.isAdView = isAdView;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdView() {
        return isAdView;
    }

    public void setAdView(boolean adView) {
        isAdView = adView;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
