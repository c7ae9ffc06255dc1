/*
 * Device approval states, from NONE (-1) through NO_PAY (8), each with an int code and text,
 * resolved by code through a map filled once in the static block.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum DeviceApproveState {

     /*审批状态：0 未处理、待审批,1 通过，2 禁止 ，3 已取消、4已定损、5退款中、6排队中、7已处理、8未支付*/

    NONE(-1, "未知"),
    PENDING_APPROVE(0, "待审批"),
    AGREE(1, "通过"),
    DISAGREE(2, "不通过"),
    CANCEL(3, "已取消"),
    DAMAGE(4, "已定损"),
    REFUNDING(5, "退款中"),
    QUEUING(6, "排队中"),
    HANDLED(7, "已处理"),
    NO_PAY(8, "未支付"),
    ;
    private static final Map<Integer, DeviceApproveState> typesByValue = new HashMap<>();

    static {
        // Runs after the constants and the map exist, since both precede it in source order; if
        // two constants shared a code, the later one would replace the earlier in the map.
        for (DeviceApproveState type : DeviceApproveState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    DeviceApproveState(int value, String desc) {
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

    public static DeviceApproveState forValue(int value) {
        return typesByValue.get(value);
    }

}
