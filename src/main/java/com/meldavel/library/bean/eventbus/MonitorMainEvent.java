/*
 * Event for the monitoring main screen; its single code reports that patient information changed,
 * with an optional payload of type T.
 */
package com.meldavel.library.bean.eventbus;

public class MonitorMainEvent<T> extends BaseEvent<T> {
    /**
     * MonitorMainEvent事件-患者信息改变
     */
    public static final int PRENATAL_STATE_INFO_CHANGED_NOTIFY = 0;

    public MonitorMainEvent(int code) {
        setId(code);
    }

    public MonitorMainEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
