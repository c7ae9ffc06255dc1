package com.meldavel.monitor.bean;

/**
 * A row of the diagnosis list: its view type (1 header, 2 check item, 3 footer) and its position
 * among the checks.
 */
public class MonitorDiagnoseBean {
    private int viewType;
    private int viewIndex;

    public MonitorDiagnoseBean(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
