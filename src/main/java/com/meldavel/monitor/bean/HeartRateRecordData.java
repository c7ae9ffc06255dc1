/*
 * Serializable holder pairing one heart-rate history payload with a list of doctor-advice entries;
 * the setters store the given references directly and the getters return them, with no copying or
 * checks.
 */
package com.meldavel.monitor.bean;

import com.meldavel.library.bean.MonitorDoctorAdviceData;

import java.io.Serializable;
import java.util.List;

public class HeartRateRecordData implements Serializable{
    private HeartRateHistoryData data;
    private List<MonitorDoctorAdviceData> doctorAdvice;

    public HeartRateHistoryData getData() {
        return data;
    }

    public void setData(HeartRateHistoryData data) {
        this.data = data;
    }

    public List<MonitorDoctorAdviceData> getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(List<MonitorDoctorAdviceData> doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }
}
