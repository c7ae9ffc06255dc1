/*
 * Order-change notification payload: a plain bean holding approval, lease and order states as raw
 * ints plus the order, application and lease-info ids. OrderMsgHelper creates it with Gson, whose
 * default field-name matching ties each field to a JSON key, so renaming one loses that value on
 * parse. Absent keys leave 0 for the ints and null for orderId.
 */
package com.meldavel.library.bean.notify;

/**
 * @description: 订单变更 通知的实体类
 */

public class OrderChangeInfo {
    //审批状态,见com.bhj.library.bean.state.DeviceActivationState
    private int approveState;
    //租赁状态（订单状态已支付时发生变化得到了租赁状态）:见com.bhj.library.bean.state.LeaseService
    private int leaseState;
    //订单ID
    private String orderId;
    //订单状态:见com.bhj.library.bean.state.GoodsRefundState
    private int orderState;
    //申请ID
    private int recordId;
    //租赁信息Id（便于更新）
    private int approveId;

    public int getApproveState() {
        return approveState;
    }

    public void setApproveState(int approveState) {
        this.approveState = approveState;
    }

    /**
     * orderId is the only String field, so unlike the int ids here it can be null.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getApproveId() {
        return approveId;
    }

    public void setApproveId(int approveId) {
        this.approveId = approveId;
    }

    public int getLeaseState() {
        return leaseState;
    }

    public void setLeaseState(int leaseState) {
        this.leaseState = leaseState;
    }


}
