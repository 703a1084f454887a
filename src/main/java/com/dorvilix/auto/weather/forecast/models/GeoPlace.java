/*
 * Serializable place record with full and short address names, and latitude and longitude kept as
 * strings that default to "0".
 */
package com.dorvilix.auto.weather.forecast.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {
    public String full_address_name ="";
    public String latitude  ="0";
    public String longitude  ="0";
    public String short_address_name  ="";

}
