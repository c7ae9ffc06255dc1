/*
 * Lease service states NONE (-1), NORMAL (0), STOP (1) and LOCK (2), each with display text,
 * resolved by code through a map built once when the class loads.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum LeaseService {

     /*0：正常 1：停止，2锁定(服务中，但有未处理或关闭的申请，所以不能再次申请对服务信息进行任何修改)*/

    NONE(-1, "未知"),
    NORMAL(0, "正常"),
    STOP(1, "停止"),
    LOCK(2, "锁定(服务中，但有未处理或关闭的申请，所以不能再次申请对服务信息进行任何修改)"),
    ;
    private static final Map<Integer, LeaseService> typesByValue = new HashMap<>();

    static {
        for (LeaseService type : LeaseService.values()) {
            typesByValue.put(type.value, type);
        }
    }

    private int value;
    private String desc;

    LeaseService(int value, String desc) {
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
     * Gives null for any other code, such as forValue(3), so callers must check for null before
     * calling getValue or getDesc.
     */
    public static LeaseService forValue(int value) {
        return typesByValue.get(value);
    }

}
