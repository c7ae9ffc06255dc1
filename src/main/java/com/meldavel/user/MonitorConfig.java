/*
 * Gathers monitoring and pregnancy settings behind static getters and setters on
 * MyKeyValueStorage. Most values live under keys built from the MonitorDataInfo_ prefix and go
 * through the private typed helpers. The alarm, delay, switch and volume methods instead forward
 * to DeviceAlarmConfig, so both classes share one set of keys. Several getters are aliases that
 * return another getter's result (minimum minutes, pregnancy state, monitor codes), so a value
 * written through one name is seen through all of them. getDefaultDate falls back to today's date
 * when no last-menstrual date is stored.
 */
package com.meldavel.user;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.storage.MonitorSettingUtil;
import com.meldavel.storage.MyKeyValueStorage;

import java.util.Date;

/**
 * Monitor and pregnancy settings over MyKeyValueStorage (the MonitorDataInfo fields): monitoring
 * time limits, alarm limits, guides, demo mode, the monitor tiles, the gestation / menstrual state
 * and the token time.
 */
public class MonitorConfig {

    /**
     * Shared key prefix. Each full key must stay exactly as it is, or values saved under the old
     * key are no longer read.
     */
    private static final String P = "com.meldavel.storage.MonitorDataInfo_";
    private static final String KEY_MIN_TIME_LONG = P + "realTimeMonitorMinTimeLong";
    private static final String KEY_MAX_TIME_LONG = P + "realTimeMonitorMaxTimeLong";
    private static final String KEY_DEMO_MODE = P + "realTimeMonitorDemoMode";
    private static final String KEY_ALARM_UPPER = P + "realTimeMonitorAlarmUpperLimit";
    private static final String KEY_ALARM_LOWER = P + "realTimeMonitorAlarmLowerLimit";
    private static final String KEY_SHOW_DETAIL_GUIDE = P + "showMonitorDataDetailGuide";
    private static final String KEY_FIRST_HEART_RATE = P + "firstHeartRate";
    private static final String KEY_FIRST_PRESSURE = P + "firstPressure";
    private static final String KEY_GESTATION_STATE = P + "gestationState";
    private static final String KEY_MENSTRUAL_STATE = P + "menstrualState";
    private static final String KEY_DUEDATE = P + "duedate";
    private static final String KEY_LAST_BEGIN_DATE = P + "lastBeginDate";
    private static final String KEY_USER_TYPE = P + "monitorUserType";
    private static final String KEY_SHOW_MODULE = P + "monitorShowModule";
    private static final String KEY_HIDE_MODULE = P + "monitorHideModule";
    private static final String KEY_FIRST_REMIND = P + "atlasDisconnectRemindState";
    private static final String KEY_SECOND_REMIND = P + "atlasDisconnectDialogState";
    private static final String KEY_ROOT_GRAVIDA_ID = P + "rootGravidaId";
    private static final String KEY_PAGE_SIZE = P + "globalPageSize";
    private static final String KEY_REFRESH_EXPIRE = P + "globalRefreshExpireTime";
    private static final String KEY_MONITORING = P + "monitoring";
    private static final String KEY_USE_DEVICE = P + "useDevice";
    private static final String KEY_NEED_MENSTRUAL_UPDATE = P + "needMenstrualUpdate";
    /**
     * Built without P: it uses the UserManage_ prefix, so it sits apart from the MonitorDataInfo_
     * keys above.
     */
    private static final String KEY_TOKEN_TIME = "com.meldavel.storage.UserManage_tokenTime";

    /** 监护时长下限/上限 (分钟) */
    private static final int DEF_MIN_MINUTES = 20;
    private static final int DEF_MAX_MINUTES = 60;
    private static final int DEF_PAGE_SIZE = 20;
    /** 列表刷新间隔 (毫秒) */
    private static final int DEF_REFRESH_INTERVAL = 5 * 60 * 1000;

    private MonitorConfig() {
    }

    /**
     * Each typed helper passes a default to the store and casts the returned Object. The int and
     * boolean casts unbox, so a null or wrongly typed stored value would throw at the cast.
     */
    private static int getInt(String key, int def) {
        return (int) MyKeyValueStorage.get().get(key, int.class, def, "");
    }

    private static void putInt(String key, int value) {
        MyKeyValueStorage.get().put(key, value, int.class, "");
    }

    private static boolean getBoolean(String key, boolean def) {
        return (boolean) MyKeyValueStorage.get().get(key, boolean.class, def, "");
    }

    private static void putBoolean(String key, boolean value) {
        MyKeyValueStorage.get().put(key, value, boolean.class, "");
    }

    /**
     * Unlike the int and boolean helpers, the String cast lets null through, which is why
     * getDefaultDate checks for null.
     */
    private static String getString(String key, String def) {
        return (String) MyKeyValueStorage.get().get(key, String.class, def, "");
    }

    private static void putString(String key, String value) {
        MyKeyValueStorage.get().put(key, value, String.class, "");
    }

    // ---- monitoring time ----------------------------------------------------

    public static int getMinMonitorMinutes() {
        // Defaults to 20 minutes. setDemoValue overwrites this same key, so after setDemoValue(1),
        // getMinMonitorMinutes, getMonitorMinMinutes and getEffectiveMinutes all return 1.
        return getInt(KEY_MIN_TIME_LONG, DEF_MIN_MINUTES);
    }

    public static int getMonitorMinMinutes() {
        return getMinMonitorMinutes();
    }

    /** 有效监护时长 (分钟) */
    public static int getEffectiveMinutes() {
        return getMinMonitorMinutes();
    }

    /** 演示模式 sets the minimum monitoring time, e.g. 1 minute */
    public static void setDemoValue(int minutes) {
        // Leaves KEY_DEMO_MODE untouched, so isDemoMode stays false until setDemoMode(true) is
        // also called.
        putInt(KEY_MIN_TIME_LONG, minutes);
    }

    public static int getMaxMonitorMinutes() {
        // Defaults to 60 minutes and is stored independently of the minimum key.
        return getInt(KEY_MAX_TIME_LONG, DEF_MAX_MINUTES);
    }

    public static boolean isDemoMode() {
        return getBoolean(KEY_DEMO_MODE, false);
    }

    public static void setDemoMode(boolean demo) {
        putBoolean(KEY_DEMO_MODE, demo);
    }

    // ---- alarm --------------------------------------------------------------

    // One store for the FHR alarm limits: the settings page (DeviceAlarmConfig) and the in-session tab.
    public static int getAlarmUpperLimit() {
        return DeviceAlarmConfig.getFetalHeartRateMax();
    }

    /**
     * Writes the same key as saveDeviceUpperLimit, so a limit saved through either path is what
     * getAlarmUpperLimit returns.
     */
    public static void setAlarmUpperLimit(int limit) {
        DeviceAlarmConfig.setFetalHeartRateMax(limit);
    }

    public static int getAlarmLowerLimit() {
        return DeviceAlarmConfig.getFetalHeartRateMin();
    }

    public static void setAlarmLowerLimit(int limit) {
        // Writes the same key as saveDeviceLowerLimit, so the in-session tab and the settings page
        // always see one lower limit.
        DeviceAlarmConfig.setFetalHeartRateMin(limit);
    }

    /** 设备报警上限 */
    public static void saveDeviceUpperLimit(int limit) {
        DeviceAlarmConfig.setFetalHeartRateMax(limit);
    }

    public static void saveDeviceLowerLimit(int limit) {
        DeviceAlarmConfig.setFetalHeartRateMin(limit);
    }

    public static int getAlarmDelay() {
        return DeviceAlarmConfig.getAlarmDelay();
    }

    public static void setAlarmDelay(int delay) {
        DeviceAlarmConfig.setAlarmDelay(delay);
    }

    public static boolean isAlarmEnabled() {
        return DeviceAlarmConfig.isAlarmSwitchOn();
    }

    public static void setAlarmEnabled(boolean enabled) {
        DeviceAlarmConfig.setAlarmSwitch(enabled);
    }

    /**
     * Read-only from here; the volume is written through DeviceAlarmConfig.setDeviceVolume.
     */
    public static int getVolume() {
        return DeviceAlarmConfig.getDeviceVolume();
    }

    // ---- device -------------------------------------------------------------

    public static void setMonitoring(boolean monitoring) {
        // The monitoring and device-use flags are offered as setters only and stored as plain
        // booleans.
        putBoolean(KEY_MONITORING, monitoring);
    }

    public static void setUseDevice(boolean useDevice) {
        putBoolean(KEY_USE_DEVICE, useDevice);
    }

    // ---- guides -------------------------------------------------------------

    public static boolean isShowDetailGuide() {
        // The guide flags default to true, so each reads true on a fresh store until its setter
        // writes false.
        return getBoolean(KEY_SHOW_DETAIL_GUIDE, true);
    }

    public static void setShowDetailGuide(boolean show) {
        putBoolean(KEY_SHOW_DETAIL_GUIDE, show);
    }

    public static boolean isFirstHeartRateUse() {
        return getBoolean(KEY_FIRST_HEART_RATE, true);
    }

    public static void setFirstHeartRateUse(boolean first) {
        putBoolean(KEY_FIRST_HEART_RATE, first);
    }

    /** 血压计操作引导 */
    public static boolean isStepGuideNeeded() {
        return getBoolean(KEY_FIRST_PRESSURE, true);
    }

    public static void setStepGuideNeeded(boolean needed) {
        putBoolean(KEY_FIRST_PRESSURE, needed);
    }

    /** 断开提醒 states (JSON lists per gravida) */
    public static String getFirstRemindState() {
        return getString(KEY_FIRST_REMIND, "");
    }

    public static void setFirstRemindState(String json) {
        putString(KEY_FIRST_REMIND, json);
    }

    public static String getSecondRemindState() {
        return getString(KEY_SECOND_REMIND, "");
    }

    public static void setSecondRemindState(String json) {
        putString(KEY_SECOND_REMIND, json);
    }

    // ---- monitor tiles ------------------------------------------------------

    public static String getMonitorCodes() {
        return getSelectedMonitorCodes();
    }

    public static String getSelectedMonitorCodes() {
        return getString(KEY_SHOW_MODULE, "");
    }

    /**
     * The shown and hidden tile code strings are kept under separate keys, and saving one does not
     * change the other. Moving a code between them needs both saves. getMonitorCodes returns what
     * this writes.
     */
    public static void saveSelectedMonitorCodes(String codes) {
        putString(KEY_SHOW_MODULE, codes);
    }

    public static String getAvailableMonitorCodes() {
        return getString(KEY_HIDE_MODULE, "");
    }

    public static void saveAvailableMonitorCodes(String codes) {
        putString(KEY_HIDE_MODULE, codes);
    }

    /** 当前监护用户的类型, "0" 孕妇 (MonitorUser.USER_TYPE_*) */
    public static String getUserType() {
        return getString(KEY_USER_TYPE, "");
    }

    public static void setUserType(String userType) {
        putString(KEY_USER_TYPE, userType);
    }

    // ---- pregnancy / menstruation ------------------------------------------

    public static boolean isInGestation() {
        return getBoolean(KEY_GESTATION_STATE, false);
    }

    /**
     * isPregnant and isPregnancyMode both read the key this writes, so one call updates all three
     * getters.
     */
    public static void setInGestation(boolean inGestation) {
        putBoolean(KEY_GESTATION_STATE, inGestation);
    }

    public static boolean isPregnant() {
        return isInGestation();
    }

    public static boolean isPregnancyMode() {
        return isInGestation();
    }

    /** 经期信息已设置, so periods can be predicted */
    public static boolean isPredictionEnabled() {
        // Reads KEY_MENSTRUAL_STATE, the same key that setMenstrualInfoSet writes, even though the
        // names differ.
        return getBoolean(KEY_MENSTRUAL_STATE, false);
    }

    public static void setMenstrualInfoSet(boolean set) {
        putBoolean(KEY_MENSTRUAL_STATE, set);
    }

    public static void setNeedMenstrualUpdate(boolean need) {
        // Stored as its own boolean, separate from the flag that records whether menstrual info
        // was set.
        putBoolean(KEY_NEED_MENSTRUAL_UPDATE, need);
    }

    public static String getDueDate() {
        return getString(KEY_DUEDATE, "");
    }

    public static void setDueDate(String dueDate) {
        putString(KEY_DUEDATE, dueDate);
    }

    public static void setLastMenstrualDate(String date) {
        putString(KEY_LAST_BEGIN_DATE, date);
    }

    /** 末次月经 date, today when none was set */
    public static String getDefaultDate() {
        String date = getString(KEY_LAST_BEGIN_DATE, "");
        // A null or empty stored date both yield today's date, formatted by DateUtils.formatDate.
        // After setLastMenstrualDate(""), this returns today again.
        return date == null || date.isEmpty() ? DateUtils.formatDate(new Date()) : date;
    }

    // ---- misc ---------------------------------------------------------------

    /** 管理员孕妇 id (rootGravidaId), def when unset */
    public static int getConfigId(int def) {
        // Passes the caller's def through, so each call site chooses its own fallback id.
        return getInt(KEY_ROOT_GRAVIDA_ID, def);
    }

    public static int getPageSize() {
        return getInt(KEY_PAGE_SIZE, DEF_PAGE_SIZE);
    }

    public static int getRefreshInterval() {
        // The default is 5 * 60 * 1000 = 300000 ms, which is five minutes.
        return getInt(KEY_REFRESH_EXPIRE, DEF_REFRESH_INTERVAL);
    }

    /** 上次保存 token 的时间 (秒) */
    public static String getTokenTime() {
        // The default is the string "0", so parsing the result as a number gives 0 seconds when no
        // time was saved.
        return getString(KEY_TOKEN_TIME, "0");
    }

    public static void setTokenTime(String seconds) {
        putString(KEY_TOKEN_TIME, seconds);
    }
}
