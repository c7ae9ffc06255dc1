/*
 * Enumerates notification categories for device activation, replacement and return, for lease and
 * goods orders, and for account changes, each tied to an integer code and a description. The
 * static block indexes every constant by its code, so forValue turns a received code into its
 * category with one map lookup.
 */
package com.meldavel.library.bean.state;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 消息通知类别
 */

public enum NotifyType {
    /**
     * Codes 0 to 24 run without gaps, and the account events jump to 50, so codes 25 to 49 resolve
     * to nothing.
     */
    DEVICE_ACTIVATION_START(0, "设备激活 - 新的申请"),
    DEVICE_ACTIVATION_CANCEL(1, "设备激活 - 申请取消"),
    DEVICE_ACTIVATION_APPROVAL_RESULT(2, "设备激活 - 审批结果"),
    DEVICE_REPLACE_START(3, "设备更换 - 新的申请"),
    DEVICE_REPLACE_CANCEL(4, "设备更换 - 申请取消"),
    DEVICE_REPLACE_APPROVAL_RESULT(5, "设备更换 - 审批结果"),
    DEVICE_RETURN_START(6, "设备退还 - 新的申请"),
    DEVICE_RETURN_CANCEL(7, "设备退还 - 申请取消"),
    DEVICE_RETURN_LOSS_RESULT(8, "设备退还 - 定损结果"),
    DEVICE_RETURN_LOSS_APPROVAL_RESULT(9, "设备退还 - 定损用户确认结果"),
    DEVICE_RETURN_APPROVAL_RESULT(10, "设备退还 - 审批结果"),
    LEASE_REFUND_START(11, "租期订单 - 新的退款申请"),
    LEASE_REFUND_RESULT(12, "租期订单 - 退款审批结果"),
    LEASE_REFUND_CANCEL(13, "租期订单 - 退款申请取消"),
    LEASE_REFUND(14, "租期订单 - 退款成功"),
    LEASE_CLOSED(15, "租期订单 - 关闭成功"),
    LEASE_PAID(16, "租期订单 - 支付成功"),
    GOODS_REFUND_START(17, "商品订单 - 新的退款申请"),
    GOODS_REFUND_CANCEL(18, "商品订单 - 退款申请取消"),
    GOODS_REFUND_APPROVAL_RESULT(19, "商品订单 - 退款申请结果"),
    GOODS_REFUND(20, "商品订单 - 退款成功"),
    GOODS_CLOSED(21, "商品订单 - 关闭成功"),
    GOODS_PAID(22, "商品订单 - 支付成功"),
    DEVICE_ACTIVATION_REFUND_SUCCEED(23, "设备激活 - 退款成功"),
    DEVICE_RETURN_REFUND_SUCCEED(24, "设备退还 - 退款成功"),
    USER_PASSWORD_CHANGE(50, "账号密码发生改变"),
    USER_DISABLE(51, "账号 - 被禁用"),
    USER_DELETE(52, "帐号 - 被删除");

    private int value;
    private String desc;

    private static final Map<Integer,NotifyType> typesByValue = new HashMap<>();
    static{
        for (NotifyType type: NotifyType.values()) {
            typesByValue.put(type.value,type);
        }
    }

    NotifyType(int value, String desc) {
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

    public static NotifyType forValue(int value) {
        // Yields null for any unlisted code, for example 30 or 53, because HashMap.get returns
        // null when the key is absent.
        return typesByValue.get(value);
    }
}
