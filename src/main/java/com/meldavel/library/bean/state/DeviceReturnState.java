/*
 * Device return states with codes -1 to 6 and display text, resolved by code through a map filled
 * once when the class loads; unknown codes give null.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum DeviceReturnState {

    NONE(-1, "未知"),
    SUCCEED(0, "退还成功"),
    WAIT_SALES_MAN_APPROVE(1, "退还中，等待审批"),
    WAIT_USER_CONFIRM(2, "退还中，设备存在损坏，等待用户确认"),
    WAIT_ADMIN_APPROVE(3, "退还中，等待后台审批"),
    CLOSED(4, "已关闭"),
    REFUNDING(5, "退款中"),
    FAIL(6, "退还失败"),
    ;
    private static final Map<Integer, DeviceReturnState> typesByValue = new HashMap<>();

    static {
        for (DeviceReturnState type : DeviceReturnState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    DeviceReturnState(int value, String desc) {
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

    public static DeviceReturnState forValue(int value) {
        return typesByValue.get(value);
    }

    /**
     * True for the three waiting states and REFUNDING; SUCCEED, CLOSED, FAIL, NONE and null give
     * false. For example, hasNotOver(forValue(2)) is true, and hasNotOver(forValue(9)) is false
     * because the lookup yields null.
     */
    public static boolean hasNotOver(DeviceReturnState state){
        return state == WAIT_SALES_MAN_APPROVE || state == WAIT_USER_CONFIRM || state == WAIT_ADMIN_APPROVE
                || state == REFUNDING;
    }
}
