/*
 * Holds the summary of one heart-rate recording: start and stop times as text, heart and breath
 * rates each with a value, maximum and minimum as ints, a calorie value and an upload flag as
 * strings, the data file name, and the monitoring user and gravida ids. Setters store values
 * unchanged, so nothing ensures minimum ≤ rate ≤ maximum or that the stop time comes after the
 * start.
 */
package com.meldavel.library.bean;

/**
 * 心率
 *
 */
public class HeartRate {
	/**
	 * Dates are plain strings; no format is parsed or enforced here.
	 */
	private String startRecordDate;
	private String stopRecordDate;
	private int heartRate;
	private int maxHeartRate;
	private int minHeartRate;
	/**
	 * The breath-rate trio mirrors the heart-rate fields and is just as unchecked.
	 */
	private int breathRate;
	private int maxBreathRate;
	private int minBreathRate;
	// 热量值
	private String calorieConsume;
	// 心率文件名
	private String fileName;
	/**
	 * A String rather than a boolean, and no accepted values are checked here.
	 */
	private String hasUpload;
	/**
	 * Both ids default to 0 until set.
	 */
	private int monitorUserId;
	private int gravidaId;

	public String getStartRecordDate() {
		return startRecordDate;
	}

	public void setStartRecordDate(String startRecordDate) {
		this.startRecordDate = startRecordDate;
	}

	public String getStopRecordDate() {
		return stopRecordDate;
	}

	public void setStopRecordDate(String stopRecordDate) {
		this.stopRecordDate = stopRecordDate;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(int minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public int getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(int breathRate) {
		this.breathRate = breathRate;
	}

	public int getMaxBreathRate() {
		return maxBreathRate;
	}

	public void setMaxBreathRate(int maxBreathRate) {
		this.maxBreathRate = maxBreathRate;
	}

	public int getMinBreathRate() {
		return minBreathRate;
	}

	public void setMinBreathRate(int minBreathRate) {
		this.minBreathRate = minBreathRate;
	}

	public String getCalorieConsume() {
		return calorieConsume;
	}

	public void setCalorieConsume(String calorieConsume) {
		this.calorieConsume = calorieConsume;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getHasUpload() {
		return hasUpload;
	}

	public void setHasUpload(String hasUpload) {
		this.hasUpload = hasUpload;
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

}
