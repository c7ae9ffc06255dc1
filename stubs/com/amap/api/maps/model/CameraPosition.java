// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. Where the map looks.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
