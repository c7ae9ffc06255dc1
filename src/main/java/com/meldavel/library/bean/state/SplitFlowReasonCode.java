/*
 * Reports why splitting a message to on-duty doctors or customer service succeeded or failed, as
 * integer codes 0 to 10 with descriptions, looked up through a map filled at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 分流状态码
 */

public enum SplitFlowReasonCode {
    /**
     * UNKNOWN uses 0 here, not -1 as in the other enums, so forValue(-1) returns null.
     */
    UNKNOWN(0,"未知"),
    SUCCEED(1,"成功"),
    FAIL(2,"失败"),

    /**
     * Codes 3 to 8 cover missing input or staff, and codes 9 and 10 cover failures when saving the
     * result.
     */
    MESSAGE_IS_NULL(3,"消息为空"),
    PERSONNEL_IS_NULL(4,"当前值班的客服和医生为空"),
    DUTY_DOCTOR_IS_NULL(5,"当前值班的医生为空"),
    CUSTOMER_SERVICE_IS_NULL(6,"当前值班的客服为空"),
    NOT_FOUND_SUIT_DUTY_DOCTOR(7,"未获取到合适的当班医生"),
    NOT_FOUND_SUIT_CUSTOMER_SERVICE(8,"未获取到合适的当班客服"),

    DUTY_DOCTOR_SAVE_FAIL(9,"值班医生保存分流信息失败"),
    CUSTOMER_SERVICE_SAVE_FAIL(10,"客服保存分流信息失败");

    private int value;
    private String desc;

    private static final Map<Integer,SplitFlowReasonCode> typesByValue = new HashMap<>();
    static{
        for (SplitFlowReasonCode type: SplitFlowReasonCode.values()) {
            typesByValue.put(type.value,type);
        }
    }

    SplitFlowReasonCode(int value, String desc) {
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

    public static SplitFlowReasonCode forValue(int value) {
        return typesByValue.get(value);
    }
}
