/*
 * Mutable holder of four strings behind getters and setters, separate from the serializable
 * Settings model in the models package; the constructor overwrites every field, so the literal
 * defaults never survive construction.
 */
package com.dorvilix.auto.weather.forecast.refactutil;

public class Settings {
    private String location = "adfdsfdsfdsfdsf";
    private String url = "dfdsdsfdsfdsfsfdsf";
    private String abc = "dfsdfdsfsdfdsfdsfdsfsdsdsfdsf";
    private String b = "dfsddsfsdfsdfsfdsfsdfdsf";
    /**
     * Arguments map positionally to location, url, abc and b and are stored without checks.
     */
    public Settings(String location, String url, String abc, String b) {
        this.location = location;
        this.url = url;
        this.abc = abc;
        this.b = b;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbc() {
        return abc;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }
}
