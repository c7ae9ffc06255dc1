/*
 * Monitoring-state event: every instance gets the fixed id below and an Integer payload, one of
 * the RESULT_ values, where RESULT_START_MONITOR has no initializer and so is 0.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 监测状态事件
 */
public class MonitorStateEvent extends BaseEvent<Integer> {
    private static final int MONITOR_STATE_CODE = 1282;

    /**
     * 结束监测；隐藏悬浮框
     */
    public static int RESULT_STOP_MONITOR = 0x01;
    /**
     * 重新监测；开启悬浮框
     */
    public static int RESULT_START_MONITOR;
    /**
     * 胎动监测；
     */
    public static int RESULT_START_FETAL_MOVEMENT = 0x02;

    public MonitorStateEvent(Integer state) {
        setId(MONITOR_STATE_CODE);
        setData(state);
    }
}
