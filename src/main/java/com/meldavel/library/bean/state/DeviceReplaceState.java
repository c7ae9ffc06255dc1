/*
 * Device replacement states with codes -1 to 3 and display text; forValue resolves a code through
 * a map filled at class load and gives null for any other code.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum DeviceReplaceState {

    NONE(-1, "未知"),
    SUCCEED(0, "更换成功"),
    CLOSED(1, "已关闭"),
    FAIL(2, "更换失败"),
    WAIT_APPROVAL(3, "审批中"),
    ;
    private static final Map<Integer, DeviceReplaceState> typesByValue = new HashMap<>();

    /**
     * Only WAIT_APPROVAL counts as not over; NONE, SUCCEED, CLOSED, FAIL and null give false.
     */
    public static boolean hasNotOver(DeviceReplaceState state) {
        return state == WAIT_APPROVAL;
    }

    static {
        for (DeviceReplaceState type : DeviceReplaceState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    DeviceReplaceState(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changes only this field; the lookup map keeps the original code as its key.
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

    public static DeviceReplaceState forValue(int value) {
        return typesByValue.get(value);
    }

}
