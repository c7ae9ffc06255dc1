/*
 * Holds a refund: a state string, two BigDecimal amounts with matching display strings, and the
 * lease package it refers to. It travels inside OrderInfo through writeSerializable, so the
 * package in standard is serialized along with it.
 */
package com.meldavel.library.bean;

import java.math.BigDecimal;
/**
 * 退款信息.
 */
public class Refund implements java.io.Serializable {

    private String state;
    /**
     * Each amount and its display string are set independently, so the string is not derived from
     * the BigDecimal here and the two can disagree.
     */
    private BigDecimal amount;
    private BigDecimal realAmount;
    private String amountStr;
    private String realAmountStr;
    private com.meldavel.storage.LeasePackageInfo standard;

    public Refund() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public String getRealAmountStr() {
        return realAmountStr;
    }

    public void setRealAmountStr(String realAmountStr) {
        this.realAmountStr = realAmountStr;
    }

    public com.meldavel.storage.LeasePackageInfo getStandard() {
        return standard;
    }

    public void setStandard(com.meldavel.storage.LeasePackageInfo standard) {
        this.standard = standard;
    }
}
