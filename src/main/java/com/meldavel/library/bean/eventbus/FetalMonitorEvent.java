/*
 * Fetal monitor notification event: the int code says which change is reported, and the optional
 * payload of type T carries its details. Both are passed to the inherited setId and setData. Codes
 * run from 0 through 14 with each value used once, but they are declared out of numeric order, so
 * a new code must be checked against all of them rather than only the last one.
 */
package com.meldavel.library.bean.eventbus;

/**
 * 胎心仪相关通知事件
 */
public class FetalMonitorEvent<T> extends BaseEvent<T> {

    /**
     * 胎心仪相关-通知-服务状态发生变化
     */
    public static final int BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY = 0;
    /**
     * 胎心仪相关-通知-蓝牙设备状态发生变化
     */
    public static final int BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY = 1;
    /**
     * 胎心仪相关-通知-蓝牙设备状态发生变化
     */
    public static final int BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY = 2;
    /**
     * 胎心仪相关-通知-连接状态发生变化
     */
    public static final int BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY = 3;
    /**
     * 胎心仪相关-通知-成功连接
     */
    public static final int BROADCAST_MONITOR_CONNECT_SUCCEED_NOTIFY = 4;
    /**
     * 胎心仪相关-通知-有数据需要处理
     */
    public static final int BROADCAST_MONITOR_DATA_NOTIFY = 5;
    /**
     * 胎心仪相关-通知-替换数据
     */
    public static final int BROADCAST_MONITOR_REPLACEMENT_DATA_NOTIFY = 6;
    /**
     * 胎心仪相关-通知-参数数据
     */
    public static final int BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY = 7;
    /**
     * 胎心仪相关-通知-交互状态发生变化
     */
    public static final int BROADCAST_MONITOR_INTERACTIVE_STATE_NOTIFY = 8;
    /**
     * 胎心仪相关-通知-蓝牙设备电量发生变化
     */
    public static final int BROADCAST_MONITOR_POWER_CHANGED_NOTIFY = 9;

    /**
     * 胎心仪相关-通知-用户发起连接,而且连接成功,需要跳转到测量界面
     */
    public static final int BROADCAST_DEVICE_CONNECT_SUCCEED_JUMP_NOTIFY = 10;

    /**
     * 胎心仪相关-服务断开
     */
    public static final int BROADCAST_MONITOR_DEVICE_DISCONNECT_NOTIFY = 14;

    /**
     * 胎心仪相关-通知-有未读消息
     */
    public static final int BROADCAST_UNREAD_MESSAGE_COUNT_NOTIFY = 11;

    /**
     * 胎心仪相关-通知-蓝牙设备低电量
     */
    public static final int BROADCAST_MONITOR_LOW_POSER_NOTIFY = 12;
    /**
     * 胎心仪相关-通知-蓝牙设备充电状态
     */
    public static final int BROADCAST_MONITOR_CHARGE_STATE_NOTIFY = 13;

    /**
     * Code-only form; no setData call is made, so subscribers must not expect a payload.
     */
    public FetalMonitorEvent(int code) {
        setId(code);
    }

    /**
     * Payload form; this class adds no check on code or on t.
     */
    public FetalMonitorEvent(int code, T t) {
        setId(code);
        setData(t);
    }
}
