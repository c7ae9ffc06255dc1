/*
 * Holds one detail entry of a lease: its order, package, discount, counts, money and validity
 * dates. Every field has a plain getter and setter with no checks. The presenter rewrites
 * startDate, stopDate and reduceMoney in place after loading, before the entry is shown.
 */
package com.meldavel.my.lease.bean;

import com.meldavel.library.bean.OrderInfo;
import com.meldavel.storage.LeasePackageInfo;

import java.math.BigDecimal;

/**
 * 租赁监护详情
 */
public class LeaseDetail {
    private OrderInfo order;

    private int leaseDetailId;
    private int leaseId; //租赁id
    /**
     * Length of a time-billed entry: the presenter derives the stop date as start plus days minus
     * one, so 30 days ends on the 30th day counted inclusively.
     */
    private int days;
    /**
     * Multiplied by the package unit value when the package code is 3.
     */
    private int number;  //购买云存储次数
    private int realNumber;
    private double amountMoney; //支付总费用
    /**
     * Date text in whatever form LeaseDateUtils accepts; the presenter may overwrite it when it
     * shifts expired entries.
     */
    private String startDate; //云存储有效期起始日期
    /**
     * Usually empty from the source and filled in by computeServiceDetails.
     */
    private String stopDate; //云存储有效期截止日期,
    /**
     * Compared as strings ("0" to "8"), never parsed to a number.
     */
    private String leaseState; //明细状态(0未服务1执行中,2重新购买,3已结束,4已退押金,5过期,6正在申请退款,7待生效8换套餐)
    /**
     * computeServiceDetails dereferences this without a null check, so it must be set for every
     * entry.
     */
    private LeasePackageInfo packageInfo;
    /**
     * When null, computeDetailAmount adds no reduction for this entry.
     */
    private LeaseDiscount discount;
    /**
     * Stays null unless both the package and the discount are present; otherwise it holds the
     * computed reduction.
     */
    private BigDecimal  reduceMoney;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public int getLeaseDetailId() {
        return leaseDetailId;
    }

    public void setLeaseDetailId(int leaseDetailId) {
        this.leaseDetailId = leaseDetailId;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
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

    public double getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(double amountMoney) {
        this.amountMoney = amountMoney;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getLeaseState() {
        return leaseState;
    }

    public BigDecimal  getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(BigDecimal reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public void setLeaseState(String leaseState) {
        this.leaseState = leaseState;
    }

    public LeasePackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(LeasePackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public LeaseDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(LeaseDiscount discount) {
        this.discount = discount;
    }
}
