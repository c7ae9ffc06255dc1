/*
 * Wraps one MonitorData record for a list row together with two flags that say whether its
 * doctor-advice and duty-reply sections are expanded. Both flags start false, and each wrapper
 * keeps its own pair.
 */
package com.meldavel.fetalmonitor.data.bean;

import com.meldavel.library.bean.MonitorData;

public class MonitorDataItem {

    /**
     * Replacing the record through the setter leaves both expand flags as they were, so a swapped
     * record inherits the previous expand state.
     */
    private MonitorData mMonitorListItem;
    private boolean mDoctorAdviceExpandState = false;
    private boolean mDutyReplyExpandState = false;

    public MonitorDataItem(MonitorData item) {
        this.mMonitorListItem = item;
    }

    public boolean getDoctorAdviceExpandState() {
        return mDoctorAdviceExpandState;
    }

    public void setDoctorAdviceExpandState(boolean state) {
        this.mDoctorAdviceExpandState = state;
    }

    public boolean getDutyReplyExpandState() {
        return mDutyReplyExpandState;
    }

    public void setDutyReplyExpandState(boolean mDutyReplyExpandState) {
        this.mDutyReplyExpandState = mDutyReplyExpandState;
    }

    public MonitorData getMonitorListItem() {
        return mMonitorListItem;
    }

    public void setMonitorListItem(MonitorData monitorListItem) {
        this.mMonitorListItem = monitorListItem;
    }
}
