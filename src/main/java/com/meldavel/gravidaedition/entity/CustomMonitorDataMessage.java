/*
 * Carries five text fields for an uploaded monitoring record: file name, record id, gravida id and
 * name, and upload time. Its getters and setters store and return values unchanged, with no
 * parsing or checks.
 */
package com.meldavel.gravidaedition.entity;

public class CustomMonitorDataMessage {
	private String fileName;
	private String monitorDataId;
	private String gravidaId;
	private String gravidaName;
	/**
	 * Kept as text, so whatever time format the producer uses passes through as-is.
	 */
	private String uploadTime;
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getMonitorDataId() {
		return monitorDataId;
	}
	public void setMonitorDataId(String monitorDataId) {
		this.monitorDataId = monitorDataId;
	}
	public String getGravidaId() {
		return gravidaId;
	}
	public void setGravidaId(String gravidaId) {
		this.gravidaId = gravidaId;
	}
	public String getGravidaName() {
		return gravidaName;
	}
	public void setGravidaName(String gravidaName) {
		this.gravidaName = gravidaName;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	
}
