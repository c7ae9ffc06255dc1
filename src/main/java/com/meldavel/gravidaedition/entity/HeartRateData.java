/*
 * Pairs one HeartRateMonitorRecord with a list of doctor replies, each reply holding an id,
 * content text and a time string.
 */
package com.meldavel.gravidaedition.entity;

import java.util.List;

public class HeartRateData {

	/**
	 * The setter stores the caller's list object itself, so later edits to that list show through
	 * getDoctorAdvice.
	 */
	private List<DoctorReply> doctorAdvice;
	private HeartRateMonitorRecord data;

	public HeartRateMonitorRecord getData() {
		return data;
	}

	public void setData(HeartRateMonitorRecord data) {
		this.data = data;
	}

	public List<DoctorReply> getDoctorAdvice() {
		return doctorAdvice;
	}

	public void setDoctorAdvice(List<DoctorReply> doctorAdvice) {
		this.doctorAdvice = doctorAdvice;
	}

	/**
	 * Non-static inner class, so each DoctorReply needs an enclosing HeartRateData instance to be
	 * created.
	 */
	public class DoctorReply {
		private int doctorAdviceId;
		private String content; // 内容
		private String addTime; // 评估时间

		public int getDoctorAdviceId() {
			return doctorAdviceId;
		}

		public void setDoctorAdviceId(int doctorAdviceId) {
			this.doctorAdviceId = doctorAdviceId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
	}

}
