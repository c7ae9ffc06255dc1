/*
 * Builds a PagingPlan for turning src points into target points using only integer arithmetic: a
 * coarse multiply or divide by the whole ratio, then interval passes that each remove part of the
 * remaining difference. It keeps no state.
 */
package com.meldavel.fetalmonitor.business.realtime.atlas;

public class PagingPlanner {
    // 计算把src个点变换为target个点的插入/丢弃方案
    public static PagingPlan buildPlan(int src, int target) {
        // Non-positive src or target leaves every field at 0.
        PagingPlan res = new PagingPlan();
        if (src > 0 && target > 0) {
            boolean forward;
            int rest;
            // e.g. 240 to 600: ratio 2 gives headRepeat 1 and 480 points, then remainder 120 gives
            // tailRepeat 4 and 600 points, so nothing more is set.
            if (src < target) {
                forward = true;
                rest = target / src;
                if (rest > 1) {
                    res.setHeadRepeat(rest - 1);
                    src += res.getHeadRepeat() * src;
                }

                rest = target % src;
                if (rest > 0) {
                    res.setTailRepeat(src / rest);
                    src += src / res.getTailRepeat();
                    if (src > target) {
                        res.setDropInterval(src / (src - target));
                        src -= src / res.getDropInterval();
                    }
                }
            } else {
                // e.g. 600 to 240: ratio 2 gives headRepeat 1 and 300 points, then dropInterval 5
                // removes 60.
                forward = false;
                rest = src / target;
                if (rest > 1) {
                    rest -= 1;
                    src -= src / (rest + 1) * rest;
                    res.setHeadRepeat(rest);
                }
                if(src > target) {
                    res.setDropInterval(src / (src - target));
                    src -= src / res.getDropInterval();
                }
            }
            res.setForward(forward);
            // Integer division can leave a shortfall; hold, fill, skip and span passes alternately
            // add and remove points, and spanCount is the exact excess left for the last pass.
            if(src < target) {
                res.setHoldInterval(src / (target - src));
                rest = src + src / res.getHoldInterval();
                if(rest > target) {
                    res.setFillInterval(rest / (rest - target));
                    src = rest - rest / res.getFillInterval();
                    if(src < target) {
                        res.setSkipInterval(src / (target - src));
                        src += src / res.getSkipInterval();
                        if(src > target) {
                            res.setSpanCount(src - target);
                            res.setSpanInterval(src / res.getSpanCount());
                        }
                    }
                }
            }
        }
        return res;
    }

}
