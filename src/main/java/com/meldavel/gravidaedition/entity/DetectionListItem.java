/*
 * Holds the three text values of one detection list row, namely time, type and value, through
 * getters and setters that do no parsing or checks.
 */
package com.meldavel.gravidaedition.entity;

/**
 * listview里item数据对象
 *
 */
public class DetectionListItem {
	/**
	 * 检测日期
	 */
	private String monitorTime;
	/**
	 * 类型
	 */
	private String monitorType;
	
	/**
	 * 值
	 */
	private String monitorData;
	public DetectionListItem() {
		super();
	}
	/**
	 * Arguments come in type, time, value order, which differs from the field order above.
	 */
	public DetectionListItem(String monitorType, String monitorTime, String monitorData) {
		super();
		this.monitorType = monitorType;
		this.monitorTime = monitorTime;
		this.monitorData = monitorData;
	}
	public String getMonitorType() {
		return monitorType;
	}
	public void setMonitorType(String monitorType) {
		this.monitorType = monitorType;
	}
	public String getMonitorTime() {
		return monitorTime;
	}

	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String getMonitorData() {
		return monitorData;
	}
	public void setMonitorData(String monitorData) {
		this.monitorData = monitorData;
	}

	
}
