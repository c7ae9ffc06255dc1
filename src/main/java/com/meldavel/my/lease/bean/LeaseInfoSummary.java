/*
 * Lease response holder with only getters: result 1 marks success, and summary and details are
 * parallel lists matched by index.
 */
package com.meldavel.my.lease.bean;

import java.util.List;

/**
 * 获得云存储租赁摘要列表
 */
public class LeaseInfoSummary {
    private int result;
    private List<LeaseService> summary;
    /**
     * Inner list i holds the detail entries for summary entry i; both lists must be the same
     * length to be used.
     */
    private List<List<LeaseDetail>> details;

    public int getResult() {
        return result;
    }

    public List<LeaseService> getSummary() {
        return summary;
    }

    public List<List<LeaseDetail>> getDetails() {
        return details;
    }
}
