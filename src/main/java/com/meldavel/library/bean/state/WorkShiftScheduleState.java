/*
 * Gives each work-shift schedule approval status an integer code from -1 to 5 and a description,
 * and turns codes back into constants through a static map filled at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 值班状态
 */

public enum WorkShiftScheduleState {
    NONE(-1, "未知"),
    APPROVAL_WAIT_INSERT(0, "新增 - 待审核"),
    APPROVAL_VALID(1, "生效状态"),
    APPROVAL_REFUSE(2, "审核不通过"),
    APPROVAL_CANCEL(3, "取消审核"),
    APPROVAL_WAIT_DELETE(4, "删除 - 待审核"),
    /**
     * Code 5, a pending temporary shift change, is the only code here that ShiftChangeState lacks.
     */
    APPROVAL_WAIT_TEMP_SHIFT_CHANGE(5, "临时调班 - 待审核");

    private int value;
    private String desc;

    private static final Map<Integer,WorkShiftScheduleState> typesByValue = new HashMap<>();
    static{
        for (WorkShiftScheduleState type: WorkShiftScheduleState.values()) {
            typesByValue.put(type.value,type);
        }
    }

    WorkShiftScheduleState(int value, String desc) {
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

    public static WorkShiftScheduleState forValue(int value) {
        // Returns null for codes outside -1 to 5.
        return typesByValue.get(value);
    }
}
