/*
 * Carries one vaccination record as a plain serializable bean: ids, dose count, name, state,
 * dates, display texts and two view flags. The adapter reads state, isFree, vaccineTime, date,
 * ageText, nearDay and ageFirst. remindRule is the one field whose getter converts the value
 * instead of returning it as stored.
 */
package com.meldavel.vaccine.bean;

import java.io.Serializable;

/**
 * 疫苗接种列表item
 */
public class BabyVaccineItemBean implements Serializable {

    private int recordId;
    private int vaccineId;
    private int babyId;
    private int orderNumber;
    /**
     * Zero-based dose index; the adapter shows 0 as the first dose and n as dose n + 1.
     */
    private int vaccineTime;
    private String name;
    /**
     * The adapter treats "1" as already vaccinated; any other value, including null, falls through
     * to the expired or pending check.
     */
    private String state;
    /**
     * May carry a time part after a space; the adapter shows only the text before it.
     */
    private String date;
    private String addTime;
    private String lastModifyTime;
    private String ageText;
    /**
     * The adapter picks one badge drawable for "1" and the other for anything else.
     */
    private String isFree;
    private String prevention;
    private String taboo;
    private String reason;
    private String principle;
    private String method;
    private String remindRule;
    private String remindTime;
    /**
     * Set from outside; the adapter colors a pending status pink only when this is true.
     */
    private boolean nearDay;
    /**
     * Marks a record that should show the age-stage header above it.
     */
    private boolean ageFirst;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getVaccineId() {
        return vaccineId;
    }

    public void setVaccineId(int vaccineId) {
        this.vaccineId = vaccineId;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getVaccineTime() {
        return vaccineTime;
    }

    public void setVaccineTime(int vaccineTime) {
        this.vaccineTime = vaccineTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getAgeText() {
        return ageText;
    }

    public void setAgeText(String ageText) {
        this.ageText = ageText;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPrevention() {
        return prevention;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPrinciple() {
        return principle;
    }

    public void setPrinciple(String principle) {
        this.principle = principle;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Stored as text but returned as int: "3" gives 3, while null, "" or "abc" make
     * Integer.valueOf throw and the catch returns 0, so 0 also stands for a missing or malformed
     * rule.
     */
    public int getRemindRule() {
        try {
            return Integer.valueOf(remindRule);
        }catch (Exception e){
            return 0;
        }
    }

    public void setRemindRule(String remindRule) {
        this.remindRule = remindRule;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public boolean isNearDay() {
        return nearDay;
    }

    public void setNearDay(boolean nearDay) {
        this.nearDay = nearDay;
    }

    public boolean isAgeFirst() {
        return ageFirst;
    }

    public void setAgeFirst(boolean ageFirst) {
        this.ageFirst = ageFirst;
    }
}
