/*
 * Mutable holder of four strings behind getters and setters; the constructor sets only locatdion,
 * so the other three keep their literal defaults.
 */
package com.dorvilix.auto.weather.forecast.refactutil;

public class History {
    private String locatdion = "adfdsfddsfdsfdsf";
    private String udrl = "dfdsdsfdsfddsfsfdsf";
    private String abdc = "dfsdfdsfsdfddsfdsfdsfsdsdsfdsf";
    private String bd = "dfsddsfsdfsddfsfdsfsdfdsf";
    /**
     * The argument is stored as given, including null, replacing the default.
     */
    public History(String locatdion) {
        this.locatdion = locatdion;
    }

    public String getLocatdion() {
        return locatdion;
    }

    public void setLocatdion(String locatdion) {
        this.locatdion = locatdion;
    }

    public String getUdrl() {
        return udrl;
    }

    public void setUdrl(String udrl) {
        this.udrl = udrl;
    }

    public String getAbdc() {
        return abdc;
    }

    public void setAbdc(String abdc) {
        this.abdc = abdc;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }
}
