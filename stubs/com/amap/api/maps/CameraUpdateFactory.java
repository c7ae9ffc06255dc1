// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. Makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
