/*
 * Reports whether the device has location turned on, by asking the system LocationManager about
 * its two providers.
 */
package com.meldavel.library.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位工具类
 */
public class LocationUtils {

    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so a device with only network location enabled still returns
        // true.
        return gps || network;
    }

}
