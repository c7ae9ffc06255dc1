package com.meldavel.library.bean.eventbus;

/**
 * EventBus 事件基类: an id telling what happened and an optional payload.
 */
public class BaseEvent<T> {

    private int id;
    private T data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
