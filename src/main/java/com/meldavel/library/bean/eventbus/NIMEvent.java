package com.meldavel.library.bean.eventbus;

/**
 * IM (云信) 通知事件: 7 IM login request, 8 IM kicked out, 9 custom notification (data = raw text).
 */
public class NIMEvent<T> extends BaseEvent<T> {

    public NIMEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
