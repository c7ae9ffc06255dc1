package com.meldavel.monitor.device.bloodsugarmonitor;

/**
 * 血糖仪测量结果: one reading of the glucometer. The value is mmol/L as text, the level the
 * device's meal mark (0..5) as text, and the time four two-digit parts: month, day, hour, minute.
 */
public class BloodSugarResult {
    private String value;
    private String level;
    private String month;
    private String day;
    private String hour;
    private String minute;

    public BloodSugarResult(String value, String level, String month, String day, String hour, String minute) {
        this.value = value;
        this.level = level;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The reading time as "MMddHHmm", e.g. "03151230" for 15 March 12:30.
     */
    public String getTime() {
        return month + day + hour + minute;
    }
}
