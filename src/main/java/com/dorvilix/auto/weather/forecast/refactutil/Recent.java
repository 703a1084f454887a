/*
 * Mutable holder of four strings with getters and setters; the constructor overwrites all four, so
 * the literal field defaults are replaced on every construction.
 */
package com.dorvilix.auto.weather.forecast.refactutil;

public class Recent {
    private String locationx = "adfdsfdsfdsfdsxf";
    private String urlx = "dfdsdsfdsfdsfsfdxsf";
    private String abcx = "dfsdfdsfsdfdsfdsxfdsfsdsdsfdsf";
    private String bx = "dfsddsfsdfsdfsfdsxfsdfdsf";
    /**
     * Arguments are stored as given, including null, in declared order: locationx, urlx, abcx, bx.
     */
    public Recent(String locationx,String urlx,String abcx,String bx) {
        this.locationx = locationx;
        this.urlx = urlx;
        this.abcx = abcx;
        this.bx = bx;
    }

    public String getLocationx() {
        return locationx;
    }

    public void setLocationx(String locationx) {
        this.locationx = locationx;
    }

    public String getUrlx() {
        return urlx;
    }

    public void setUrlx(String urlx) {
        this.urlx = urlx;
    }

    public String getAbcx() {
        return abcx;
    }

    public void setAbcx(String abcx) {
        this.abcx = abcx;
    }

    public String getBx() {
        return bx;
    }

    public void setBx(String bx) {
        this.bx = bx;
    }
}
