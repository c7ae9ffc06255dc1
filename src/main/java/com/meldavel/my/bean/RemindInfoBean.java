/*
 * Gson model for one reminder: service type and rule code held as strings, plus a time and a date
 * read from the JSON keys time and date.
 */
package com.meldavel.my.bean;

import com.google.gson.annotations.SerializedName;

public class RemindInfoBean {
    private String serviceType;//服务类型
    private String ruleCode;//规则类型
    @SerializedName("time")
    private String remindTime;//提醒时间
    @SerializedName("date")
    private String serviceDate;//提醒日期

    /**
     * Parses the stored text; a null or non-numeric value such as "abc" yields -1 instead of
     * throwing.
     */
    public int getServiceType() {
        int serviceTypeInt = -1;
        try {
            serviceTypeInt = Integer.valueOf(serviceType);
        }catch (Exception e){

        }
        return serviceTypeInt;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Same parsing as getServiceType: "3" gives 3, and anything that cannot be parsed gives -1.
     */
    public int getRuleCode() {
        int ruleCodeInt = -1;
        try {
            ruleCodeInt = Integer.valueOf(ruleCode);
        }catch (Exception e){

        }
        return ruleCodeInt;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }
}
