/*
 * Blood glucose meter event: an int code from the two constants here, stored as the id, plus an
 * optional payload of type T.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 血糖仪相关eventBus
 *
 */
public class BloodSugarEvent<T> extends BaseEvent<T> {
    /**
     * MonitorEvent事件-通知-血糖仪关
     */
    public static final int NOTIFY_DEVICE_CLOSE = 0;
    /**
     * MonitorEvent事件-通知-修改蓝牙码
     */
    public static final int NOTIFY_MODIFY_CODE = 1;


    public BloodSugarEvent(int code) {
        setId(code);
    }

    public BloodSugarEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
