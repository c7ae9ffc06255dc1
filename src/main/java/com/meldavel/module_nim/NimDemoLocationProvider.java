package com.meldavel.module_nim;

import android.content.Context;

import com.meldavel.module_nim.ui.LocationAmapActivity;
import com.meldavel.module_nim.ui.ReceiveLocationActivity;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * The chat's map screens: picking a place to send, and showing a received one.
 */
public class NimDemoLocationProvider implements LocationProvider {
    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationAmapActivity.start(context, callback);
    }

    /** Takes longitude first, like the location message; the map screen takes latitude first. */
    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        ReceiveLocationActivity.start(context, latitude, longitude, address);
    }
}
