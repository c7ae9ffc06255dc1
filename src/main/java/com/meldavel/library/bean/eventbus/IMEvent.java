/*
 * IM login-state notification event: an int code, one of the two constants here, kept as the id,
 * with an optional payload of type T.
 */
package com.meldavel.library.bean.eventbus;

/**
 * IM相关通知事件
 *
 */
public class IMEvent<T> extends BaseEvent<T> {

    /**
     * IM相关通知-通知-账号登陆状态发生变化
     */
    public static final int NOTIFY_IM_LOGIN_STATE_CHANGED = 0;
    /**
     * IM相关通知-通知-处于非登陆状态
     */
    public static final int NOTIFY_IM_LOGIN_STATE_NOT_ONLINE = 1;

    public IMEvent(int code) {
        setId(code);
    }

    public IMEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
