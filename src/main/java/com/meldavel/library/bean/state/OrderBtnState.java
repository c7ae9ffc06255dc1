package com.meldavel.library.bean.state;

/**
 * 描述 : 订单按钮状态
 */

public enum OrderBtnState {
    /**
     * Result of PayState.parseOrderState. It carries no numeric code, unlike the other state
     * enums.
     */
    UNKNOWN, // 未知
    NON_PAYMENT, // 待支付
    REFUNDING, // 退款中
    HAVE_PAID, // 已支付
    CLOSE      // 已关闭
}
