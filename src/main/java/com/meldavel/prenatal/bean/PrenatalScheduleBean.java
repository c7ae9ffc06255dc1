package com.meldavel.prenatal.bean;

import java.util.List;

/**
 * 产检日程返回: result 1 succeeded, -9 no due date set yet; data holds the checkups.
 */
public class PrenatalScheduleBean {

    private int result;
    private String message;
    private List<PrenatalScheduleItemBean> data;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<PrenatalScheduleItemBean> getData() {
        return data;
    }
}
