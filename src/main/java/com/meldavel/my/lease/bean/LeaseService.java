/*
 * Holds one lease summary: money totals as BigDecimal, state and dates, plus its detail entries.
 * The presenter attaches those entries from the parallel response list. It also replaces
 * reduceMoney with the sum of the reductions computed for each entry. Accessors are plain and do
 * no checks.
 */
package com.meldavel.my.lease.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获得云存储租赁摘要列表
 */
public class LeaseService {
    private int leaseId; //云存储租赁id
    /**
     * Reference stop date for the first entry in details. Each later entry uses the start date of
     * the entry before it instead.
     */
    private String realEndDate; //实际停止日期
    private String hasRetreatDeposit; //是否已退押金，Y代表已退
    private String serviceState; //云存储服务状态
    /**
     * Fee for the service, kept apart from the deposit and the refund amounts.
     */
    private BigDecimal manageCost; //服务费
    private String startDate; //云存储开始日期
    private int  number; //开通次数
    private int  realNumber; //实际云存储有效次数
    private BigDecimal  totalAmount; //总金额
    private BigDecimal deposit;   //押金
    /**
     * Overwritten by the presenter with the total of the detail reductions, so any value from the
     * source is replaced.
     */
    private BigDecimal  reduceMoney;  //减免费用
    /**
     * Money returned for the lease, kept apart from the deposit refund.
     */
    private BigDecimal  refund; //退款
    private BigDecimal  refundDeposit;  //退款押金
    private String remark; //备注说明

    /**
     * Null until the presenter pairs this summary with its detail list.
     */
    private List<LeaseDetail> details;

    public BigDecimal getManageCost() {
        return manageCost;
    }

    public void setManageCost(BigDecimal manageCost) {
        this.manageCost = manageCost;
    }

    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRealNumber() {
        return realNumber;
    }

    public void setRealNumber(int realNumber) {
        this.realNumber = realNumber;
    }

    public BigDecimal  getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public BigDecimal  getRefund() {
        return refund;
    }

    public void setRefund(BigDecimal  refund) {
        this.refund = refund;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRealEndDate() {
        return realEndDate;
    }

    public void setRealEndDate(String realEndDate) {
        this.realEndDate = realEndDate;
    }

    public String getHasRetreatDeposit() {
        return hasRetreatDeposit;
    }

    public void setHasRetreatDeposit(String hasRetreatDeposit) {
        this.hasRetreatDeposit = hasRetreatDeposit;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal  getReduceMoney() {
        return reduceMoney;

    }

    public void setReduceMoney(BigDecimal reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public List<LeaseDetail> getDetails() {
        return details;
    }

    public void setDetails(List<LeaseDetail> details) {
        this.details = details;
    }

    public BigDecimal getRefundDeposit() {
        return refundDeposit;
    }

    public void setRefundDeposit(BigDecimal refundDeposit) {
        this.refundDeposit = refundDeposit;
    }
}
