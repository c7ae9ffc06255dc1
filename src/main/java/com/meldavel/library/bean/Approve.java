/*
 * Serializable bean of four String fields (state, opinion, state description and time) set and
 * read through plain accessors. Being Serializable, a whole instance can be put into an Intent or
 * Bundle extra.
 */
package com.meldavel.library.bean;

/**
 * 审批信息 of an order (state, opinion, stateDesc, time).
 */
public class Approve implements java.io.Serializable {

    private String state;
    private String opinion;
    private String stateDesc;
    private String time;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
