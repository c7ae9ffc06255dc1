/*
 * Order-state event: every instance gets a fixed id and carries the OrderInfo passed in as its
 * payload.
 */
package com.meldavel.library.bean.eventbus;

import com.meldavel.library.bean.OrderInfo;

/**
 * 订单处理
 */
public class OrderStateEvent extends BaseEvent<OrderInfo> {
    private static final int ORDER_STATE_CODE = 1282;

    public OrderStateEvent(OrderInfo code) {
        setId(ORDER_STATE_CODE);
        setData(code);
    }
}
