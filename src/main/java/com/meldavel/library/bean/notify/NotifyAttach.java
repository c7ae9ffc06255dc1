/*
 * Holds a notification's integer type and subType together with a payload of generic type T, so
 * one class carries data of different shapes. type and subType default to 0.
 */
package com.meldavel.library.bean.notify;

/**
 * IM 自定义通知内容 {type, subType, data}; subType is a NotifyType code.
 */
public class NotifyAttach<T> {

    private int type;
    private int subType;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
