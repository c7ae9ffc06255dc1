/*
 * Holds one measurement as plain fields with getters and setters, next to int codes for
 * measurement kinds and blood sugar timing. No method here checks, parses or converts any value.
 */
package com.meldavel.library.bean;

/**
 * A single measurement taken for a monitored user. monitorType is stored as text, while the TYPE_
 * codes are ints.
 */
public class MonitorRecord {
	
	/**
	 * At -1, TYPE_NONE stays clear of the real kinds, which run from 0 to 7.
	 */
	public static final int TYPE_NONE = -1;
	
	public static final int TYPE_BLOOD_PRESSURE = 0;
	public static final int TYPE_BLOOD_SUGRA = 1;
	public static final int TYPE_WEIGHT = 2;
	public static final int TYPE_TEMPERATURE = 3;
	public static final int TYPE_OXYGEN = 4;
	public static final int TYPE_SLEEP = 5;
	public static final int TYPE_DNA = 6;
	public static final int TYPE_HEART = 7;
	
	private int recordId;
	private String monitorType;
	/**
	 * value1 and value2 are free text. Nothing here parses them or ties their meaning to
	 * monitorType.
	 */
	private String value1;
	private String value2;
	private int monitorUserId;
	private int gravidaId;
	private long recordTime;
	
	/**
	 * Blood sugar sub-type codes start at 1, not 0.
	 */
	public static final int BLOOD_SUGER_TYPE_BEFORE_BREAKFAST = 1; 
	public static final int BLOOD_SUGER_TYPE_AFTER_BREAKFAST = 2;
	public static final int BLOOD_SUGER_TYPE_BEFORE_LUNCH = 3;
	public static final int BLOOD_SUGER_TYPE_AFTER_LUNCH = 4;
	public static final int BLOOD_SUGER_TYPE_BEFORE_DINNER = 5;
	public static final int BLOOD_SUGER_TYPE_AFTER_DINNER = 6;
	/**
	 * TEMPORARY is 7, the same value as TYPE_HEART, and the codes from 1 to 6 overlap the TYPE_
	 * codes too. A bare int therefore doesn't show which set it belongs to.
	 */
	public static final int BLOOD_SUGER_TYPE_TEMPORARY = 7;
	
	/**
	 * Leaves every field at its default: recordId, monitorUserId and gravidaId are 0, the strings
	 * are null and recordTime is 0.
	 */
	public MonitorRecord(){}
	
	/**
	 * The id argument is stored as monitorUserId, not recordId. recordId stays 0 until setRecordId
	 * is called.
	 */
	public MonitorRecord(String type, String value1, String value2,int id, long recordTime, int gravidaId){
		this.monitorType = type;
		this.value1 = value1;
		this.value2 = value2;
		this.monitorUserId = id;
		this.gravidaId = gravidaId;
		this.recordTime = recordTime;
	}
	
	public int getRecordId(){
		return recordId;
	}
	
	public void setRecordId(int id){
		this.recordId = id;
	}
	
	public String getMonitorType() {
		return monitorType;
	}

	/**
	 * Takes any text. Nothing here checks it against the TYPE_ codes, so converting an int code to
	 * text is left to the caller.
	 */
	public void setMonitorType(String typeStr) {
		this.monitorType = typeStr;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public int getGravidaId() {
		return gravidaId;
	}

	public void setGravidaId(int gravidaId) {
		this.gravidaId = gravidaId;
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
		// The id is stored as given, with no check against 0 or negative values.
		this.monitorUserId = monitorUserId;
	}
	
}
