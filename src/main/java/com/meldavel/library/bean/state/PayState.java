/*
 * Holds order payment statuses with integer codes and descriptions, resolves codes through a
 * static map, and converts a status into the button state shown for an order. parseOrderState
 * refines the REFUNDING and PAY_SUCCEED cases with an optional sub-order refund code, which it
 * parses to an int and looks up in GoodsRefundState.
 */
package com.meldavel.library.bean.state;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 订单支付状态
 */

public enum PayState {
    UNKNOWN(-1,"未知"),
    OTHER(0,"其他"),
    ORDER_DOES_NOT_EXIST(1,"订单不存在"),
    UNPAID(2,"未支付"),
    IN_THE_PAYMENT(3,"支付中"),
    PAY_SUCCEED(4,"支付成功"),
    PAY_SUCCEED_AND_NOT_REFUND(5,"支付成功"),
    REFUNDED(6,"已退款"),
    CLOSE(7,"已关闭"),
    PAY_FAIL(8,"支付失败"),
    REFUNDING(9,"退款中");

    private int value;
    private String desc;

    private static final Map<Integer,PayState> typesByValue = new HashMap<>();
    static{
        for (PayState type: PayState.values()) {
            typesByValue.put(type.value,type);
        }
    }

    PayState(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static PayState forValue(int value) {
        return typesByValue.get(value);
    }

    /**
     * 根据支付状态解析订单按钮状态
     * @param subRefundState 子订单退款状态, 可为空
     * @return 订单按钮状态
     */
    public OrderBtnState parseOrderState(String subRefundState) {
        // Any status not matched below, such as IN_THE_PAYMENT, PAY_FAIL or
        // PAY_SUCCEED_AND_NOT_REFUND, ends at UNKNOWN.
        int value = this.value;
        if (value == UNPAID.value) {
            return OrderBtnState.NON_PAYMENT;
        } else if (value == REFUNDING.value) {
            // A non-empty sub-state must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException; a null or empty sub-state skips the parse and keeps
            // REFUNDING.
            if (!TextUtils.isEmpty(subRefundState) && GoodsRefundState.forValue(Integer.parseInt(subRefundState)) == GoodsRefundState.REFUNDING)
                return OrderBtnState.UNKNOWN;
            return OrderBtnState.REFUNDING;
        } else if(value == PAY_SUCCEED.value){
            // For example, PAY_SUCCEED with a sub-state that maps to WAIT_APPROVE shows REFUNDING,
            // while PAY_SUCCEED with a null sub-state shows HAVE_PAID.
            if (!TextUtils.isEmpty(subRefundState) && GoodsRefundState.forValue(Integer.parseInt(subRefundState)) == GoodsRefundState.WAIT_APPROVE)
                return OrderBtnState.REFUNDING;
            return OrderBtnState.HAVE_PAID;
        } else if (value == CLOSE.value || value == REFUNDED.value) {
            return OrderBtnState.CLOSE;
        }
        return OrderBtnState.UNKNOWN;
    }
}
