/*
 * Message-screen notification event: an int code, one of the two constants here, passed to setId,
 * plus an optional payload of type T passed to setData.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 消息通知事件
 */
public class MessageEvent<T> extends BaseEvent<T> {
    /**
     * MessageEvent事件-通知-头像下载完成
     */
    public static final int NOTIFY_HEAD_PORTRAIT_DOWNLOAD_COMPLETED = 0;
    /**
     * MessageEvent事件-通知消息界面的胎心仪服务恢复(终止后 外界启动胎心仪服务)
     */
    public static final int NOTIFY_FETAL_MONITOR_SERVICE_RECOVER = 1;

    public MessageEvent(int code) {
        setId(code);
    }

    public MessageEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
