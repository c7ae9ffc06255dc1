// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. What a marker is to look like.
package com.amap.api.maps.model;

public class MarkerOptions {
    String title;
    LatLng position;
    float anchorU = 0.5f, anchorV = 1f;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
