/*
 * Builds request URLs by string concatenation: an IP lookup with an auth key, geocoding by
 * coordinates or by address text, and a forecast by coordinates.
 */
package com.dorvilix.auto.weather.forecast.network;

public class NetworkServices {
    private static final String IP_FIND = "https://ipfind.co/me?auth=";
    public static String getAddressFromNetwork(String apiKey){
        return IP_FIND + apiKey;
    }

    public static String getAddressFromLocation(double latitude,double longitude) {

        // Coordinates are joined as "lat,lng" via String.valueOf, e.g. 12.5 and -3.0 give
        // "12.5,-3.0".
        String latlong =  String.valueOf(latitude )+ "," + String.valueOf(longitude);
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latlong+"&key=YOUR_GOOGLE_MAPS_API_KEY ";
        // trim removes the trailing space after the key parameter.
        return url.trim();
    }

    public static String searchAddress(String address){
        // The address text is inserted as given, without URL encoding.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + address + "&key=YOUR_GOOGLE_MAPS_API_KEY ";
        return url.trim();
    }

    public static String getWeatherData(double latitude,double longitude){
        String latlong = String.valueOf(latitude) + "," + String.valueOf(longitude);
        String url = "https://api.darksky.net/forecast/YOUR_DARKSKY_API_KEY/" + latlong;
		return url.trim();
    }
}
