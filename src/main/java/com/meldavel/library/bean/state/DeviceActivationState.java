/*
 * Device activation states, each an int code with a display text, looked up through a map built
 * once in the static block. The three has* helpers group states into sets by plain equality, so
 * null always gives false.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum DeviceActivationState {

    NONE(-1, "未知"),
    WAIT_APPROVAL(0, "设备正在激活中，请耐心等待..."),
    SUCCEED(1, "设备激活成功"),
    FAIL(2, "设备激活失败"),
    NO_PAY_DEPOSIT(3, "您还未支付押金"),
    NO_ACTIVATION(4, "未激活"),
    EXPIRED(5, "已取消"),
    PAYING(6, "支付中"),
    REFUNDING(7, "设备激活失败，正在退款中..."),
    ;
    private static final Map<Integer, DeviceActivationState> typesByValue = new HashMap<>();

    /**
     * True only for NO_PAY_DEPOSIT (3) and NO_ACTIVATION (4).
     */
    public static boolean hasActivate(DeviceActivationState state) {
        return state == NO_PAY_DEPOSIT || state == NO_ACTIVATION;
    }

    /**
     * Covers WAIT_APPROVAL, NO_PAY_DEPOSIT, PAYING and REFUNDING; SUCCEED, FAIL, EXPIRED,
     * NO_ACTIVATION and NONE give false.
     */
    public static boolean hasNotOver(DeviceActivationState state) {
        return state == WAIT_APPROVAL || state == NO_PAY_DEPOSIT || state == PAYING || state == REFUNDING;
    }

    public static boolean hasRefund(DeviceActivationState state) {
        return state == WAIT_APPROVAL;
    }

    static {
        for (DeviceActivationState type : DeviceActivationState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    DeviceActivationState(int value, String desc) {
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

    /**
     * Unknown codes give null: forValue(8) is null while forValue(-1) is NONE.
     */
    public static DeviceActivationState forValue(int value) {
        return typesByValue.get(value);
    }

}
