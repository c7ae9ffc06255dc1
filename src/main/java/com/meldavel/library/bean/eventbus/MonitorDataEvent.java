/*
 * Monitoring data notification event: the int code names what happened to stored monitoring data,
 * such as a new record, a finished sync or upload, or a delete. The optional payload of type T
 * carries details for subscribers.
 */
package com.meldavel.library.bean.eventbus;

/**
 * DateEvent数据相关通知
 */
public class MonitorDataEvent<T> extends BaseEvent<T> {
    /**
     * MonitorDateEvent事件-通知-新增了胎心监测
     */
    public static final int NOTIFY_NEW_MONITOR = 0;
    /**
     * MonitorDateEvent事件-通知-胎心同步完成
     */
    public static final int NOTIFY_SYNC_SUCCEED = 1;
    /**
     * MonitorDateEvent事件-通知-胎心数据上传完毕
     */
    public static final int NOTIFY_UPLOAD_SUCCEED = 2;
    /**
     * MonitorDateEvent事件-通知-实时胎心地方点击上传按钮完成上传,刷新数据,更改界面
     */
    public static final int UPLOAD_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT = 3;
    /**
     * MonitorDateEvent事件-通知-监测数据页面点击完成上传按钮完成上传,刷新数据,更改界面
     */
    public static final int UPLOAD_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT = 4;
    /**
     * MonitorDateEvent事件-通知-监测数据页面点击删除按钮,刷新数据,更改界面
     */
    public static final int DELETE_MONITOR_DATA_BY_MONITOR_DATA_FRAGMENT = 5;
    /**
     * MonitorDateEvent事件-通知-实时胎心刷新历史界面界面
     */
    public static final int DELETE_MONITOR_DATA_BY_REAL_TIME_MONITOR_FRAGMENT = 6;

    /**
     * 修改胎心仪状态，在同步完成后，上传失败时的状态改为 未测量 但有数据
     */
    public static final int UPDATE_STATETYPE = 7;

    /**
     * 完成方案后，关闭孕妇数据页面
     */
    public static final int FINISH_GRAVIDA_DATA_ACTIVITY = 9;


    public MonitorDataEvent(int code) {
        setId(code);
    }

    /**
     * Payload form; code and t go to the inherited setId and setData in that order, with no check
     * that code is one of the constants above.
     */
    public MonitorDataEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
