/*
 * Carries one checkup schedule entry as delivered by the schedule service, plus two display
 * fields, tempState and tempIcon. PrenatalSchedulePresenter.computeScheduleStates fills these in
 * place after loading, and PrenatalProjectPresenter.bindHeader later reads them for the detail
 * header. The remind rule and remind time stored here feed the reminder check in
 * RemindHelper.shouldRemind.
 */
package com.meldavel.prenatal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 产检日程项实体
 */
public class PrenatalScheduleItemBean implements Serializable{

    /**
     * Values for tempState, not for the server field state: done wins, then overdue, otherwise not
     * yet done.
     */
    public static final int STATE_OVER_PRENATAL = 1; //已过期
    public static final int STATE_NOT_PRENATAL = 2; //未产检
    public static final int STATE_HAD_PRENATAL = 3; //已产检

    /**
     * Values for tempIcon; computeScheduleStates leaves ICON_NEAR_NOT_PRENATAL on just one item
     * per pass, the current next checkup, and demotes an earlier holder to the hollow icon.
     */
    public static final int ICON_OVER_OR_NOT_PRENATAL = 1; //未产检或已过期 - 空心圆
    public static final int ICON_HAD_PRENATAL = 2; //已产检 - 实心圆
    public static final int ICON_NEAR_NOT_PRENATAL = 3; //下次产检时间 - 警示圈

    private int recordId; //	产检日程Id
    private int pregnancyCheckupId; //	产检项目Id
    /**
     * Only the value 1 is read as done by computeScheduleStates; every other value goes through
     * the date check.
     */
    private int state; //	产检状态（1 -- 已做，其它未做）
    private int week; //	孕周
    private int orderNumber; //	产检次数
    private String date; //	产检日期
    private String addTime; //添加时间
    private String lastModifyTime; //最后修改时间
    private String keyPoint; //要点提示
    private String tips; //该项提示
    private List<PrenatalProjectBean> items; //	所需检查项目信息
    private String remindRule;
    private String remindTime;

    //辅助变量
    private int tempIcon;
    /**
     * Derived, not received: set by computeScheduleStates to one of the STATE_ constants, and read
     * by PrenatalProjectPresenter.bindHeader to pick the header label.
     */
    private int tempState;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getPregnancyCheckupId() {
        return pregnancyCheckupId;
    }

    public void setPregnancyCheckupId(int pregnancyCheckupId) {
        this.pregnancyCheckupId = pregnancyCheckupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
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

    public String getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<PrenatalProjectBean> getItems() {
        return items;
    }

    public void setItems(List<PrenatalProjectBean> items) {
        this.items = items;
    }

    public int getTempIcon() {
        return tempIcon;
    }

    public void setTempIcon(int tempIcon) {
        this.tempIcon = tempIcon;
    }

    public int getTempState() {
        return tempState;
    }

    public void setTempState(int tempState) {
        this.tempState = tempState;
    }

    /**
     * 获取产检提醒规则：0为不提醒
     */
    public int getRemindRule() {
        // Integer.valueOf throws for null, empty or non-numeric text, and the catch turns all of
        // these into 0. A parsed rule such as 2 is later reduced by one in
        // PrenatalSchedulePresenter, giving one day ahead.
        int result = 0;
        try {
            result = Integer.valueOf(remindRule);
        } catch (Exception e) {
        }
        return result;
    }

    public void setRemindRule(String remindRule) {
        this.remindRule = remindRule;
    }

    /**
     * 获取产检提醒时间 示例格式：09:00或者19:00
     */
    public String getRemindTime() {
        // Returned unparsed; shouldRemind only applies it when it contains a colon and the
        // reminder window opens today.
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }
}
