/*
 * Maps integer approval codes to constants, each with a display text, and maps codes back to
 * constants through a map filled once when the enum class loads.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 审批状态: 0 待审批, 1 通过, 2 驳回, 3 已取消.
 */
public enum ApproveState {
    NONE(-1, "未知"),
    PENDING_APPROVE(0, "待审批"),
    AGREE(1, "通过"),
    REJECT(2, "驳回"),
    CANCEL(3, "已取消");

    private static final Map<Integer, ApproveState> typesByValue = new HashMap<>();

    static {
        for (ApproveState type : ApproveState.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private final int value;
    private final String desc;

    ApproveState(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for a code that has no constant.
     */
    public static ApproveState forValue(int value) {
        // The int is boxed to an Integer key. For example, forValue(-1) returns NONE rather than
        // null because -1 is a real key, while forValue(4) returns null.
        return typesByValue.get(value);
    }
}
