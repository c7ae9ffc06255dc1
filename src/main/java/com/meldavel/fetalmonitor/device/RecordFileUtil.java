/*
 * Derives a Date from the leading timestamp of a record file name, and builds temporary record
 * file names that carry a dash-separated timestamp.
 */
package com.meldavel.fetalmonitor.device;

import com.meldavel.framework.util.DateUtils;

import java.util.Date;

/**
 * 记录文件辅助类
 */
public class RecordFileUtil {
    /**
     * 解析记录文件的出现时间，记录文件名应以当前值开头，如20140614195534xxx.ftd，取到的时间值为20140614195534
     *
     * @param recordFileName 超声记录文件名
     */
    public static Date parseRecordTime(String recordFileName) {
        if (null != recordFileName && recordFileName.length() > 0) {
            // Non-empty names must hold at least 14 characters, since only the first 14 are
            // parsed; null or empty input returns null instead.
            return DateUtils.parseDate(recordFileName.substring(0, 14), "yyyyMMddHHmmss");
        }

        return null;
    }

    /**
     * 构造超声临时数据文件名
     */
    public static String buildTempFileName(String id, String userCode, Date iniTime) {
        return "Temp_" + id + "_" + userCode + "_" + DateUtils.formatDate(iniTime, "yyyy-MM-dd_HH-mm-ss") + ".ftd";
    }
}
