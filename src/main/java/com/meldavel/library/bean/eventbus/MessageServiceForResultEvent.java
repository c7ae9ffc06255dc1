/*
 * Message-service event on the result-bearing base, typed by payload T and result R, with no codes
 * of its own.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 消息服务通知事件
 *
 */
public class MessageServiceForResultEvent<T, R> extends BaseEventForResult<T, R> {

    public MessageServiceForResultEvent(int code) {
        setId(code);
    }

    public MessageServiceForResultEvent(int code, T t) {
        setId(code);
        setData(t);
    }

}
