package com.meldavel.monitor.model;

/**
 * 监测数据详情 监测数据数据Model
 */
public class DeviceDetailPagerDataModel {
}
