/*
 * Tracks the approval status of a shift change as integer codes -1 to 4 with descriptions, and
 * resolves codes to constants through a static map built once at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 值班状态
 */

public enum ShiftChangeState {
    /**
     * Codes 0 to 4 match the first five codes of WorkShiftScheduleState, but the two enums are
     * separate types and can only be converted by value.
     */
    NONE(-1, "未知"),
    APPROVAL_WAIT_INSERT(0, "新增 - 待审核"),
    APPROVAL_VALID(1, "生效状态"),
    APPROVAL_REFUSE(2, "审核不通过"),
    APPROVAL_CANCEL(3, "取消审核"),
    APPROVAL_WAIT_DELETE(4, "删除 - 待审核");

    private int value;
    private String desc;

    private static final Map<Integer,ShiftChangeState> typesByValue = new HashMap<>();
    static{
        for (ShiftChangeState type: ShiftChangeState.values()) {
            typesByValue.put(type.value,type);
        }
    }

    ShiftChangeState(int value, String desc) {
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

    public static ShiftChangeState forValue(int value) {
        return typesByValue.get(value);
    }
}
