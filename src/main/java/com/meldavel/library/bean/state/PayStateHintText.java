/*
 * Pairs payment status codes -1 to 9 with user-facing hint sentences, using the same value and
 * description fields and the same load-time lookup map as the other status enums.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 订单支付状态提示信息
 */

public enum PayStateHintText {
    UNKNOWN(-1,"未知"),
    OTHER(0,"其他"),
    ORDER_DOES_NOT_EXIST(1,"该订单不存在"),
    UNPAID(2,"该订单未支付"),
    IN_THE_PAYMENT(3,"该订单支付中"),
    PAY_SUCCEED(4,"该订单支付成功"),
    PAY_SUCCEED_AND_NOT_REFUND(5,"该订单支付成功, 不可退款"),
    REFUNDING(6,"该订单已退款"),
    CLOSE(7,"该订单已关闭"),
    PAY_FAIL(8,"该订单支付失败"),
    ORDER_ID_DUPLICATE(9,"该订单正在退款中");

    private int value;
    private String desc;

    private static final Map<Integer,PayStateHintText> typesByValue = new HashMap<>();
    static{
        for (PayStateHintText type: PayStateHintText.values()) {
            typesByValue.put(type.value,type);
        }
    }

    PayStateHintText(int value, String desc) {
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

    public static PayStateHintText forValue(int value) {
        // Returns null for codes outside -1 to 9, because the map holds only the eleven listed
        // codes.
        return typesByValue.get(value);
    }
}
