/*
 * Compile-time constants for a version code, a version name and a flavor.
 */
package com.dorvilix.auto.weather.forecast.models.Location;

public class BuildConfigUtil {
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "";
    public static final String FLAVOR = "";
}
