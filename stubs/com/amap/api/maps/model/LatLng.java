// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. A coordinate.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
