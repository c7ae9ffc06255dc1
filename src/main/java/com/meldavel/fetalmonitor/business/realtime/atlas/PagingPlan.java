/*
 * Carries the pass settings PagingPlanner.buildPlan computes and DataItemExpander.expand consumes:
 * a direction flag, a head count, and intervals that alternately insert and drop points. expand
 * applies them in declared order, using tailRepeat only when forward. expand skips any value not
 * above 0, so an unset plan makes it emit each point once, and spanCount only matters alongside
 * spanInterval.
 */
package com.meldavel.fetalmonitor.business.realtime.atlas;

public class PagingPlan {
    //源点数少于目标点数时为true
    private boolean forward;
    //首轮每组插入或丢弃的点数
    private int headRepeat;
    //每隔多少点插入一点
    private int tailRepeat;
    //每隔多少点丢弃一点
    private int dropInterval;
    //每隔多少点插入一点
    private int holdInterval;
    //每隔多少点丢弃一点
    private int fillInterval;
    //每隔多少点插入一点
    private int skipInterval;
    //每隔多少点丢弃一点
    private int spanInterval;
    //最多丢弃的点数
    private int spanCount;

    public boolean getForward() {
        return this.forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    /**
     * Forward: points inserted for each source position; backward: each group of headRepeat + 1
     * points shrinks to one.
     */
    public int getHeadRepeat() {
        return this.headRepeat;
    }

    public void setHeadRepeat(int headRepeat) {
        this.headRepeat = headRepeat;
    }

    public int getTailRepeat() {
        return this.tailRepeat;
    }

    public void setTailRepeat(int tailRepeat) {
        this.tailRepeat = tailRepeat;
    }

    public int getDropInterval() {
        return this.dropInterval;
    }

    public void setDropInterval(int dropInterval) {
        this.dropInterval = dropInterval;
    }

    public int getHoldInterval() {
        return this.holdInterval;
    }

    public void setHoldInterval(int holdInterval) {
        this.holdInterval = holdInterval;
    }

    public int getFillInterval() {
        return this.fillInterval;
    }

    public void setFillInterval(int fillInterval) {
        this.fillInterval = fillInterval;
    }

    public int getSkipInterval() {
        return this.skipInterval;
    }

    public void setSkipInterval(int skipInterval) {
        this.skipInterval = skipInterval;
    }

    public int getSpanInterval() {
        return this.spanInterval;
    }

    public void setSpanInterval(int spanInterval) {
        this.spanInterval = spanInterval;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
