/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.dorvilix.auto.weather.forecast;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorvilix.auto.weather.forecast.permission.C2D_MESSAGE";

    }
}
