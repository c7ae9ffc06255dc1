/*
 * Holds one blood pressure reading as text, with systolic, diastolic, mean pressure, pulse rate
 * and measurement time filled by setters from decoded packets. toString joins localized labels
 * from the application resources with these values for display.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import com.meldavel.framework.AppFramework;
import com.meldavel.monitor.R;

/**
 * 一条记录对应的数据
 * 此类包含 收缩压 舒张压 平均压 脉率 测量时间
 */
public class MeasurementRecord {
    /**
     * Pressures and pulse are decimal strings such as "120"; testTime uses "yyyy-MM-dd HH:mm:ss".
     */
    private String systolic;
    private String diastolic;
    private String meanPressure;
    private String pulseRate;
    private String testTime;

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    /**
     * There is no matching getter, so toString is the only reader of meanPressure.
     */
    public void setMeanPressure(String meanPressure) {
        this.meanPressure = meanPressure;
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    @Override
    //此处为数据展示获取数据的操作
    public String toString() {
        // Needs the AppFramework application to be available, as each label is looked up from its
        // resources on every call.
        return AppFramework.getApplication().getResources().getString(R.string.systolic_pressure)+ this.systolic+": ; "
                +AppFramework.getApplication().getResources().getString(R.string.diastolic_pressure)+ this.diastolic+": ; "
                +AppFramework.getApplication().getResources().getString(R.string.mean_pressure)+ this.meanPressure+": ; "
                + AppFramework.getApplication().getResources().getString(R.string.pulse_rate)+this.pulseRate
                +AppFramework.getApplication().getResources().getString(R.string.test_time) + this.testTime;
    }
}
