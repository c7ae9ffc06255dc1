/*
 * Holds the icon bound to the empty state of the device usage guidance page; setting it updates
 * bound views.
 */
package com.meldavel.monitor.model;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

/**
 * 监测数据详情 设备使用指导数据Model
 */
public class DeviceDetailPagerAdviceModel {

    public final ObservableField<Drawable> emptyIcon = new ObservableField<>();

}
