/*
 * Carries a place from the map picker into a location message. LocationAction in
 * P2PSessionCustomization fills all four fields from the picker's callback. The getters and
 * setters do no checks: a string that was never set stays null, and a coordinate that was never
 * set stays 0.0.
 */
package com.meldavel.module_nim.bean;

/**
 * The "data" of a location message (type 2): the place's title and address line and its
 * coordinates.
 */
public class LocationDataMessage {
    private String title;
    private String subTitle;
    /**
     * Latitude and longitude are stored separately, so the picker handing longitude first does not
     * matter here.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
