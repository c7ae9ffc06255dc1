/*
 * Payment-result event: every instance gets the fixed id 1281 and carries the given PayResult as
 * its payload.
 */
package com.meldavel.library.bean.eventbus;

import com.meldavel.library.bean.PayResult;

/**
 * 支付成功后处理
 */
public class PayEvent extends BaseEvent<PayResult> {
    private static final int PAY_EVENT_CODE = 1281;

    public PayEvent(PayResult code) {
        setId(PAY_EVENT_CODE);
        setData(code);
    }

}
