package com.meldavel.library.bean.eventbus;

/**
 * 带返回结果的事件: the receiver puts its answer in result.
 */
public class BaseEventForResult<T, R> extends BaseEvent<T> {

    private R result;

    public R getResult() {
        return result;
    }

    public void setResult(R result) {
        this.result = result;
    }
}
