/*
 * Static helpers that read and write small per-list and per-user values through the
 * MyKeyValueStorage singleton, building each key by appending a list position, or prefixing a
 * gravida id or caller key, to a fixed name. Each getter pairs with a setter on the identical key
 * string, so it sees only what that setter wrote for the same position or id. Getters fall back to
 * 0, false or null when the key is absent. The two removal methods go through SPUtils' default
 * instance instead.
 */
package com.meldavel.storage;

import com.meldavel.user.UserStorage;
import com.blankj.utilcode.util.SPUtils;

import java.util.Date;

/**
 * 仅在App运行期间有效的存储
 */
public class VolatileKeyManager {
    /**
     * 设置胎心监护列表更新时间,记录上次刷新的时间戳
     */
    public static void setMonitorListLastRefreshTime(int position) {
        // Stamps the current clock time in epoch milliseconds under a key ending in the position,
        // so position 2 writes Monitor_List_LastRefreshTime_2.
        MyKeyValueStorage.get().put("Monitor_List_LastRefreshTime_" + position,
                new Date().getTime(), long.class);
    }

    /**
     * 获取胎心监护列表上次刷新的时间戳
     */
    public static long getMonitorListLastRefreshTime(int position) {
        // Returns 0 when that position has no stored time; the cast unboxes the stored value.
        return (long) MyKeyValueStorage.get().get("Monitor_List_LastRefreshTime_" + position, long.class, 0L);
    }

    /**
     * 设置宝宝成长列表上次更新的时间戳
     */
    public static void setChildCareArticleListLastRefreshTime(int position, long time) {
        // Unlike the monitor setter, the caller supplies the time instead of the current clock.
        MyKeyValueStorage.get().put("Article_List_LastRefreshTime_" + position, time, long.class);
    }

    public static long getChildCareArticleListLastRefreshTime(int position) {
        return (long) MyKeyValueStorage.get().get("Article_List_LastRefreshTime_" + position, long.class, 0L);
    }

    /**
     * 获取胎心监护列表重新加载的状态
     */
    public static boolean hasReloadMonitorList(int position) {
        // Defaults to false until setReloadMonitorListState has written this position.
        return (boolean) MyKeyValueStorage.get().get("Monitor_List_ReLoad_State_" + position, boolean.class, false);
    }

    /**
     * 清空MonitorList刷新记录
     */
    public static void clearMonitorListRefreshList(int position) {
        SPUtils.getInstance().remove("Monitor_List_LastRefreshTime_" + position);
    }

    /**
     * 设置胎心监护列表重新加载的状态
     */
    public static void setReloadMonitorListState(int position, boolean isClear) {
        MyKeyValueStorage.get().put("Monitor_List_ReLoad_State_" + position,
                isClear, boolean.class);
    }

    /**
     * 重置所有监护列表的刷新记录时间
     */
    public static void resetMonitorListRefreshList() {
        // Clears only positions 0, 1 and 2; any other position keeps its entry.
        SPUtils.getInstance().remove("Monitor_List_LastRefreshTime_" + 0);
        SPUtils.getInstance().remove("Monitor_List_LastRefreshTime_" + 1);
        SPUtils.getInstance().remove("Monitor_List_LastRefreshTime_" + 2);
    }


    public static String getMenstrualPeriodDataStateType() {
        // The key is the gravida id followed by a fixed suffix, so an id of 42 reads
        // 42MenstrualPeriodData_stateType; each id has its own entry, and null means nothing is
        // stored.
        return (String) MyKeyValueStorage.get().get(UserStorage.getGravidaId() + "MenstrualPeriodData_stateType",
                String.class, null);
    }

    public static void setMenstrualPeriodDataStateType(String stateType) {
        MyKeyValueStorage.get().put(UserStorage.getGravidaId() + "MenstrualPeriodData_stateType",
                stateType, String.class);
    }

    public static String getMenstrualPeriodData() {
        return (String) MyKeyValueStorage.get().get(UserStorage.getGravidaId() + "MenstrualPeriodData",
                String.class, null);
    }

    public static void setMenstrualPeriodData(String data) {
        MyKeyValueStorage.get().put(UserStorage.getGravidaId() + "MenstrualPeriodData", data,
                String.class);
    }

    public static void putUploadMonitorDataCache(String key, UploadMonitorDataCache bean) {
        // The caller's key plus a fixed suffix; gutUploadMonitorDataCache must be given the same
        // key, and it returns null when nothing is stored.
        MyKeyValueStorage.get().put(key + "UPLOAD_MONITOR_DATA_CACHE", bean, UploadMonitorDataCache.class);
    }

    public static UploadMonitorDataCache gutUploadMonitorDataCache(String key) {
        return (UploadMonitorDataCache)
                MyKeyValueStorage.get().get(key + "UPLOAD_MONITOR_DATA_CACHE",
                        UploadMonitorDataCache.class, null);
    }
}
