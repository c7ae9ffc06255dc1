package com.meldavel.framework.atlas;

/**
 * Steps ScaleCalculator works out to turn one minute of recorded points into the number of points
 * the chart draws per minute. A value of 0 means the step is not needed.
 */
public class ScaleResult {
    private boolean zoomIn;
    /** Copies added after every point when zooming in. */
    private int repeatCount;
    /** One point inserted after every this many points (zoom in). */
    private int firstInsertInterval;
    /** Keep one point of every this many (zoom out). */
    private int skipStep;
    /** Drop one point of every this many, after the first step. */
    private int firstRemoveInterval;
    /** Second correction: insert one point every this many. */
    private int secondInsertInterval;
    /** Second correction: drop one point every this many. */
    private int secondRemoveInterval;
    /** Third correction: insert one point every this many. */
    private int thirdInsertInterval;
    /** Last correction: drop one point every this many. */
    private int thirdRemoveInterval;
    /** Points the last correction drops in all. */
    private int excessCount;

    public boolean isZoomIn() {
        return zoomIn;
    }

    public void setZoomIn(boolean zoomIn) {
        this.zoomIn = zoomIn;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getFirstInsertInterval() {
        return firstInsertInterval;
    }

    public void setFirstInsertInterval(int firstInsertInterval) {
        this.firstInsertInterval = firstInsertInterval;
    }

    public int getSkipStep() {
        return skipStep;
    }

    public void setSkipStep(int skipStep) {
        this.skipStep = skipStep;
    }

    public int getFirstRemoveInterval() {
        return firstRemoveInterval;
    }

    public void setFirstRemoveInterval(int firstRemoveInterval) {
        this.firstRemoveInterval = firstRemoveInterval;
    }

    public int getSecondInsertInterval() {
        return secondInsertInterval;
    }

    public void setSecondInsertInterval(int secondInsertInterval) {
        this.secondInsertInterval = secondInsertInterval;
    }

    public int getSecondRemoveInterval() {
        return secondRemoveInterval;
    }

    public void setSecondRemoveInterval(int secondRemoveInterval) {
        this.secondRemoveInterval = secondRemoveInterval;
    }

    public int getThirdInsertInterval() {
        return thirdInsertInterval;
    }

    public void setThirdInsertInterval(int thirdInsertInterval) {
        this.thirdInsertInterval = thirdInsertInterval;
    }

    public int getThirdRemoveInterval() {
        return thirdRemoveInterval;
    }

    public void setThirdRemoveInterval(int thirdRemoveInterval) {
        this.thirdRemoveInterval = thirdRemoveInterval;
    }

    public int getExcessCount() {
        return excessCount;
    }

    public void setExcessCount(int excessCount) {
        this.excessCount = excessCount;
    }
}
