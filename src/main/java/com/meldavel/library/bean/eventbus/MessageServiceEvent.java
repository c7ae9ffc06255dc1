/*
 * Message-service notification event: one of the five codes here, 0 through 4, is stored as the id
 * and an optional payload of type T as the data.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 消息服务通知事件
 *
 */
public class MessageServiceEvent<T> extends BaseEvent<T> {
    /**
     * 消息服务相关-通知-有新消息
     */
    public static final int NOTIFY_UNREAD_MESSAGE_CHANGED = 0;

    /**
     * 消息服务相关-通知-消息服务程序打开
     */
    public static final int NOTIFY_MESSAGE_SERVICE_RESTART = 1;
    /**
     * 消息服务相关-通知-用户状态发生变化
     */
    public static final int NOTIFY_USER_STATE_CHANGED = 2;
    /**
     * 消息服务相关-通知-消息状态发生变化
     */
    public static final int NOTIFY_MESSAGE_STATE_CHANGED = 3;
    /**
     * 消息服务相关-通知-监测消息有新消息
     */
    public static final int NOTIFY_NEW_MESSAGE_FOR_MONITOR_MESSAGE = 4;

    /**
     * Code-only form, for notifications where the code alone is the message.
     */
    public MessageServiceEvent(int code) {
        setId(code);
    }

    public MessageServiceEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
