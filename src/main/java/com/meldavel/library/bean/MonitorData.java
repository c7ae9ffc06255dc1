/*
 * Holds one monitoring record that Gson maps from JSON, plus optional doctor advice and replies
 * kept in the nested DoctorAdvice and Reply classes. The timestamp getters split a "date time"
 * string at its first space to get the date, the day of month and an HH:mm clock time.
 * isOverHalfAnHour and isOver3Hour share startedBefore, which parses monitorStartTime with
 * DateUtils and compares it with the current clock.
 */
package com.meldavel.library.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonitorData {

	/**
	 * The JSON keys id, startTime and uploadTime map to these renamed fields; every other field
	 * uses its own name as the key.
	 */
	@SerializedName(value = "id")
	private int monitorDataId;
	@SerializedName(value = "startTime")
	private String monitorStartTime;
	@SerializedName(value = "uploadTime")
	private String monitorUploadTime;
	
	private int timeLong;
	private int validStatus;
	private int result;
	private String fileName;
	private String cacheIdentity;
	/** 处理状态 of the record (doctor advice / reply state) */
	private int monitorDataState;
	private String gravidaName;
	/** list display: whether the upload date header shows above this row */
	private transient boolean uploadDateVisible;

	/**
	 * Returns the text before the first space, so it needs a space; with none, substring(0, -1)
	 * throws, and a null start time throws too.
	 */
	public String getStartMonitorDate(){
		int indexOf = monitorStartTime.indexOf(" ");
		return monitorStartTime.substring(0, indexOf);
	}

	/**
	 * Takes the text from after the last '-' up to the first space, e.g. "2024-01-02 08:30:00"
	 * gives "02".
	 */
	public String getStartMonitorDay() {
		int indexOf = monitorStartTime.indexOf(" ");
		return monitorStartTime.substring(monitorStartTime.lastIndexOf("-") + 1, indexOf);
	}
	
	public String getStartMonitorTime(){
		return getTime(monitorStartTime);
	}

	/**
	 * Same split as getStartMonitorDate, applied to the upload timestamp.
	 */
	public String getUploadDate(){
		int indexOf = monitorUploadTime.indexOf(" ");
		return monitorUploadTime.substring(0, indexOf);
	}
	
	public String getUploadDay() {
		int indexOf = monitorUploadTime.indexOf(" ");
		return monitorUploadTime.substring(monitorUploadTime.lastIndexOf("-") + 1, indexOf);
	}
	
	public String getUploadTime(){
		return getTime(monitorUploadTime);
	}

	/**
	 * Keeps everything after the first space and trims it to five characters, e.g. "08:30:00"
	 * gives "08:30"; with no space, indexOf returns -1, so the whole string is kept before
	 * trimming.
	 */
	private String getTime(String time){
		String result = time.substring(time.indexOf(" ")+1, time.length());
		if(result.length()>5){
			result = result.substring(0, 5);
		}
		return result;
	}

	public int getResult() {
		return result;
	}

	public int getMonitorDataId() {
		return monitorDataId;
	}

	public String getMonitorStartTime() {
		return monitorStartTime;
	}

	public String getMonitorUploadTime() {
		return monitorUploadTime;
	}

	public int getTimeLong() {
		return timeLong;
	}

	public int getValidStatus() {
		return validStatus;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public String getCacheIdentity(){
		return cacheIdentity;
	}

	public void setMonitorDataId(int monitorDataId) {
		this.monitorDataId = monitorDataId;
	}

	public void setMonitorStartTime(String monitorStartTime) {
		this.monitorStartTime = monitorStartTime;
	}

	public void setMonitorUploadTime(String monitorUploadTime) {
		this.monitorUploadTime = monitorUploadTime;
	}

	public void setTimeLong(int timeLong) {
		this.timeLong = timeLong;
	}

	public void setValidStatus(int validStatus) {
		this.validStatus = validStatus;
	}
	
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public void setCacheIdentity(String cacheIdentity){
		this.cacheIdentity = cacheIdentity;
	}

	public DoctorAdvice getDoctorAdvice() {
		return doctorAdvice;
	}

	public List<Reply> getDutyReply() {
		return dutyReply;
	}

	public void setDoctorAdvice(DoctorAdvice doctorAdvice) {
		this.doctorAdvice = doctorAdvice;
	}

	public void setDutyReply(List<Reply> dutyReply) {
		this.dutyReply = dutyReply;
	}

	/**
	 * These two fields are not renamed, so Gson reads them from JSON keys with the same names.
	 */
	private DoctorAdvice doctorAdvice;
	private List<Reply> dutyReply;
	/**
	 * The advice attached to a record: a grade, its text and when it was handled.
	 */
	public static class DoctorAdvice {

		private int grade;
		private String content;
		private String handleTime;

		public int getGrade() {
			return grade;
		}

		public String getContent() {
			return content;
		}

		public String getHandleTime() {
			return handleTime;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setHandleTime(String handleTime) {
			this.handleTime = handleTime;
		}
	}

	public static class Reply{

		private String content;
		private String handleTime;

		public String getContent() {
			return content;
		}

		public String getHandleTime() {
			return handleTime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setHandleTime(String handleTime) {
			this.handleTime = handleTime;
		}
	}

	public int getMonitorDataState() {
		return monitorDataState;
	}

	public void setMonitorDataState(int monitorDataState) {
		this.monitorDataState = monitorDataState;
	}

	public String getGravidaName() {
		return gravidaName;
	}

	public void setGravidaName(String gravidaName) {
		this.gravidaName = gravidaName;
	}

	public void setUploadDateVisible(boolean uploadDateVisible) {
		this.uploadDateVisible = uploadDateVisible;
	}

	/**
	 * Monitoring started more than half an hour ago ("yyyy-MM-dd HH:mm:ss").
	 */
	public boolean isOverHalfAnHour() {
		// 30 * 60 * 1000 = 1,800,000 ms.
		return startedBefore(30L * 60 * 1000);
	}

	/**
	 * Monitoring started more than 3 hours ago, too old to upload.
	 */
	public boolean isOver3Hour() {
		// 3 * 60 * 60 * 1000 = 10,800,000 ms.
		return startedBefore(3L * 60 * 60 * 1000);
	}

	/**
	 * Returns false when the start time cannot be parsed; otherwise it is true only when the
	 * elapsed time is strictly greater than millis.
	 */
	private boolean startedBefore(long millis) {
		java.util.Date start = com.meldavel.framework.util.DateUtils.parseDateTime(monitorStartTime);
		return start != null && System.currentTimeMillis() - start.getTime() > millis;
	}
}
