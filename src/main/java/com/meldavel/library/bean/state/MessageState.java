/*
 * Defines the outcome codes of message consumption, 1 to 5, each with a description, and resolves
 * a stored code back to its constant through a static map built from values() at class load.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

public enum MessageState {
    FAIL(1, "失败"),
    SUCCEED(2, "成功"),
    FORBID_RETRY(3, "消费失败 - 禁止重试"),
    RETRY_IS_EXCEED_LIMIT(4, "消费失败 - 重试超限"),
    READY(5, "重新消费");

    private int value;
    private String desc;

    private static final Map<Integer,MessageState> typesByValue = new HashMap<>();
    static{
        for (MessageState type: MessageState.values()) {
            typesByValue.put(type.value,type);
        }
    }

    MessageState(int value, String desc) {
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

    public static MessageState forValue(int value) {
        // Returns null for codes outside 1 to 5, including 0.
        return typesByValue.get(value);
    }
}
