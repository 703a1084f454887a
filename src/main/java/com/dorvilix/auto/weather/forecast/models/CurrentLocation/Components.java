/*
 * Holds one address component's long name, short name and type tags, each defaulting to empty.
 */
package com.dorvilix.auto.weather.forecast.models.CurrentLocation;

import java.util.ArrayList;

public class Components {
    public String long_name = "";
    public String short_name = "";
    public  ArrayList<String> types = new ArrayList<>();
}
