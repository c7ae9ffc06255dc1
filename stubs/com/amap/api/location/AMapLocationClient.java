// Stand-in for the AMap SDK (com.amap.api), a map, location and search service SDK: its map draws
// through native code built only for Android devices and its searches need AMap's servers, none
// of which is at hand here. The location client: no location service is at hand, so it never reports a fix.
package com.amap.api.location;

public class AMapLocationClient {
    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
