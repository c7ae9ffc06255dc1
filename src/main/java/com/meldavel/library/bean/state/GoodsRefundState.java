/*
 * Goods refund states, codes -1 through 4 with display text, looked up by code through a map built
 * once in the static block.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum GoodsRefundState {

     /*退款状态1等待审批，2退款中 3关闭 4退款失败*/

    NONE(-1, "未知"),
    SUCCEED(0, "退款成功"),
    WAIT_APPROVE(1, "等待审批"),
    REFUNDING(2, "退款中"),
    CLOSED(3, "已关闭"),
    FAIL(4, "退款失败"),
    ;
    private static final Map<Integer, GoodsRefundState> typesByValue = new HashMap<>();

    /**
     * Only WAIT_APPROVE (1) and REFUNDING (2) count; SUCCEED, CLOSED, FAIL, NONE and null give
     * false.
     */
    public static boolean hasNotOver(GoodsRefundState state) {
        return state == WAIT_APPROVE || state == REFUNDING;
    }

    static {
        for (GoodsRefundState type : GoodsRefundState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    GoodsRefundState(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * The map is keyed at class load, so forValue does not see a changed value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns null for a code outside -1 to 4, such as forValue(5).
     */
    public static GoodsRefundState forValue(int value) {
        return typesByValue.get(value);
    }

}
