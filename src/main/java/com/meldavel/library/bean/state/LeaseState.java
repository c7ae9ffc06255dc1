/*
 * Maps each lease status to a fixed integer code and a Chinese description, and turns a code back
 * into its constant through a lookup table that is filled once when the enum class loads.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum LeaseState {
    NONE(-1, "未知"),
    NORMAL(0, "正常"),
    INVALID(1, "无效"),
    CANCEL(2, "取消"),
    STOP(3, "提前结束"),
    EXPIRE(4, "过期"),
    PRE_LEASE(5, "预租"),
    NOT_PAY(6, "未支付"),
    PAY_CLOSED(7, "支付关闭"),
    PAY_FAIL(8, "支付失败");

    private int value;
    private String desc;

    private static final Map<Integer,LeaseState> typesByValue = new HashMap<>();
    static{
        for (LeaseState type: LeaseState.values()) {
            typesByValue.put(type.value,type);
        }
    }

    LeaseState(int value, String desc) {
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

    public static LeaseState forValue(int value) {
        // HashMap.get yields null for any unlisted code, such as 9 or -2, so callers must handle a
        // null result.
        return typesByValue.get(value);
    }
}
