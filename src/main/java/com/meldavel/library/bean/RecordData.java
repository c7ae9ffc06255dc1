/*
 * Holds one serializable health measurement for a user and gravida. Its meaning comes from the
 * measurement-type codes, and blood sugar readings carry one of the meal-slot codes. getRecordDate
 * takes the date part of recordTime. dateVisible is transient, so Java serialization leaves it
 * out.
 */
package com.meldavel.library.bean;

public class RecordData implements java.io.Serializable {
	
	/**
	 * Measurement-type codes; -1 means none, and real types run from 0 to 6.
	 */
	public static final int TYPE_NONE = -1;
	
	public static final int TYPE_BLOOD_PRESSURE = 0;
	public static final int TYPE_BLOOD_SUGRA = 1;
	public static final int TYPE_WEIGHT = 2;
	public static final int TYPE_TEMPERATURE = 3;
	public static final int TYPE_OXYGEN = 4;
	public static final int TYPE_SLEEP = 5;
	public static final int TYPE_DNA = 6;

	/**
	 * The measurement is held as up to two strings, value1 and value2, whose meaning depends on
	 * the record's type.
	 */
	private int monitorRecordId;
	private String value1;
	private String value2;
	private int monitorUserId;
	private int gravidaId;
	private String addTime;
	private String recordTime;
	/** list display: the date header shows above this row */
	private transient boolean dateVisible;
	
	/**
	 * Meal-slot codes for blood sugar readings; they start at 1, unlike the type codes.
	 */
	public static final int BLOOD_SUGER_TYPE_BEFORE_BREAKFAST = 1; 
	public static final int BLOOD_SUGER_TYPE_AFTER_BREAKFAST = 2;
	public static final int BLOOD_SUGER_TYPE_BEFORE_LUNCH = 3;
	public static final int BLOOD_SUGER_TYPE_AFTER_LUNCH = 4;
	public static final int BLOOD_SUGER_TYPE_BEFORE_DINNER = 5;
	public static final int BLOOD_SUGER_TYPE_AFTER_DINNER = 6;
	public static final int BLOOD_SUGER_TYPE_TEMPORARY = 7;
	
	/**
	 * Leaves every field null or 0 so a framework or the setters can fill it.
	 */
	public RecordData(){}
	
	/**
	 * The last argument becomes monitorRecordId, and userId becomes monitorUserId.
	 */
	public RecordData(String value1, String value2, int userId, int gravidaId, String addTime, String recordTime, int recorId) {
		this.value1 = value1;
		this.value2 = value2;
		this.monitorUserId = userId;
		this.gravidaId = gravidaId;
		this.addTime = addTime;
		this.recordTime = recordTime;
		this.monitorRecordId = recorId; 
	}
	
	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public int getMonitorUserId() {
		return monitorUserId;
	}

	public void setMonitorUserId(int monitorUserId) {
		this.monitorUserId = monitorUserId;
	}

	public int getGravidaId() {
		return gravidaId;
	}

	public void setGravidaId(int gravidaId) {
		this.gravidaId = gravidaId;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public int getMonitorRecordId() {
		return monitorRecordId;
	}

	public void setMonitorRecordId(int monitorRecordId) {
		this.monitorRecordId = monitorRecordId;
	}
	

	/**
	 * The date part of recordTime, e.g. "2024-01-02" of "2024-01-02 08:30:00".
	 */
	public String getRecordDate() {
		// A null time gives an empty string rather than an exception.
		if (recordTime == null) {
			return "";
		}
		int space = recordTime.indexOf(' ');
		// Requiring space > 0 means that with no space, or a space at index 0, the whole string is
		// returned unchanged.
		return space > 0 ? recordTime.substring(0, space) : recordTime;
	}

	public boolean isDateVisible() {
		return dateVisible;
	}

	public void setDateVisible(boolean dateVisible) {
		this.dateVisible = dateVisible;
	}
}
