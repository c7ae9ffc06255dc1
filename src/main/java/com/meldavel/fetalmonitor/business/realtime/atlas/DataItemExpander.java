/*
 * Reshapes a stream of sampled points, one expand call per point, so that each run of stride input
 * positions fills cycleLength output positions. After clamping toco, expand folds the point's
 * index to a position from 1 to stride. It then runs insert passes (interpolate) and drop passes
 * (copyWithFmFlags) chosen by a PagingPlan in a fixed order, each working on the positions the
 * previous pass produced. Finally it shifts the results back by whole cycles. previousItem and
 * pendingFmItem carry state between calls, so one instance serves one ordered stream.
 */
package com.meldavel.fetalmonitor.business.realtime.atlas;

import com.meldavel.framework.entity.DataItem;

import java.util.ArrayList;
import java.util.List;

public class DataItemExpander {
    private int stride;
    private int cycleLength;
    /**
     * Point last handled by expand, kept across calls as the left end for interpolation and for
     * toco clamping; set only when expand emits something.
     */
    private DataItem previousItem;
    /**
     * Point most recently dropped by copyWithFmFlags, kept so its fm flag can move to a nearby
     * kept point; cleared once transferred.
     */
    private DataItem pendingFmItem;
    private int tocoCeiling;

    public DataItemExpander(int stride, int cycleLength, int tocoCeiling) {
        this.stride = stride;
        this.cycleLength = cycleLength;
        this.tocoCeiling = tocoCeiling;
    }

    /**
     * Changes item in place and returns it. An over-ceiling toco takes previousItem's toco when
     * that point sat at the preceding position (position 1 wraps to stride), and the ceiling
     * otherwise; e.g. ceiling 100 and toco 120 at position 5, after a position-4 point with toco
     * 95, gives 95.
     */
    private DataItem clampToco(DataItem item) {
        if (item.getToco() <= tocoCeiling) {
            return item;
        }
        int position = item.getIndex() % stride == 0 ? stride : item.getIndex() % stride;
        if (previousItem != null && (position == 1 ? stride : position - 1) == previousItem.getIndex()) {
            item.setToco(previousItem.getToco());
            return item;
        }
        item.setToco(tocoCeiling);
        return item;
    }

    public List<DataItem> expand(PagingPlan plan, DataItem item, boolean b) {
        // clampToco returns item itself, so the index rewrite below also changes the caller's
        // object.
        DataItem copy = clampToco(item);
        List<DataItem> res = new ArrayList<>();
        if (stride == cycleLength) {
            res.add(copy);
            return res;
        }
        // e.g. stride 240 and index 481 give round 2 and position 1; the final loop adds round *
        // cycleLength back.
        int round = (copy.getIndex() - 1) / stride;
        copy.setIndex(copy.getIndex() % stride == 0 ? stride : copy.getIndex() % stride);
        if (plan.getForward()) {
            if (copy.getIndex() == 1) {
                res.add(copy);
            } else {
                // A previous point that is not at the preceding position is dropped, so
                // interpolation never bridges a gap.
                if (previousItem != null && copy.getIndex() - 1 != previousItem.getIndex()) {
                    previousItem = null;
                }

                // b doubles the inserted count in this step-1 pass only; clearing it keeps the
                // tail pass, whose step can also be 1, from doubling too.
                if (plan.getHeadRepeat() > 0) {
                    res.add(copy);
                    res = interpolate(res, previousItem, 1, plan.getHeadRepeat(), 0, b);
                    b = false;
                } else {
                    res.add(copy);
                }

                if (plan.getTailRepeat() > 0) {
                    res = interpolate(res, previousItem, plan.getTailRepeat(), 1, 0, b);
                }
            }
        } else if (copy.getIndex() == 1) {
            res.add(copy);
        } else if (plan.getHeadRepeat() > 0) {
            res.add(copy);
            res = copyWithFmFlags(res, previousItem, 1, plan.getHeadRepeat(), 0, true);
        } else {
            res.add(copy);
        }

        // The correction passes alternate drop and insert in this order, and spanCount limits
        // which positions the last drop pass may remove.
        if (copy.getIndex() > 1) {
            if (plan.getDropInterval() > 0) {
                res = copyWithFmFlags(res, previousItem, plan.getDropInterval(), 1, 0, false);
            }

            if (plan.getHoldInterval() > 0) {
                res = interpolate(res, previousItem, plan.getHoldInterval(), 1, 0, false);
            }

            if (plan.getFillInterval() > 0) {
                res = copyWithFmFlags(res, previousItem, plan.getFillInterval(), 1, 0, false);
            }

            if (plan.getSkipInterval() > 0) {
                res = interpolate(res, previousItem, plan.getSkipInterval(), 1, 0, false);
            }

            if (plan.getSpanInterval() > 0) {
                res = copyWithFmFlags(res, previousItem, plan.getSpanInterval(), 1, plan.getSpanCount(), false);
            }
        }

        if (res.size() > 0) {
            previousItem = copy;
            // 被丢弃点上的胎动标记转移到保留的点上
            if (pendingFmItem != null && pendingFmItem.getFm()) {
                // The pending fm goes to the last emitted point when that point lies before the
                // dropped one, else to the first emitted point if it is less than 6 positions
                // later; otherwise it waits for a later call.
                if (res.get(res.size() - 1).getIndex() < pendingFmItem.getIndex()) {
                    res.get(res.size() - 1).setFm(true);
                    pendingFmItem = null;
                } else if (res.get(0).getIndex() - pendingFmItem.getIndex() < 6) {
                    res.get(0).setFm(true);
                    pendingFmItem = null;
                }
            }
        }

        if (round > 0 && res.size() > 0) {
            for (int i = 0; i < res.size(); i++) {
                res.get(i).setIndex(res.get(i).getIndex() + round * cycleLength);
            }
        }

        return res;
    }

    // 每step个点插入size个线性插值点
    private List<DataItem> interpolate(List<DataItem> data, DataItem prev, int step, int size, int maxRound, boolean first) {
        // Returns a new list, empty when data is empty or step or size is 0. Each point moves
        // right by index, the number of points inserted before it, and points at multiples of step
        // get count extra points with fm false. With step 3, size 1 and one point: position 3
        // yields a new point at 3 and the original at 4, 5 moves to 6, and 6 yields 7 and 8.
        List<DataItem> res = new ArrayList<>();
        if (data.size() != 0 && 0 != step && 0 != size) {
            for (int i = 0; i < data.size(); i++) {
                int index = (data.get(i).getIndex() - 1) / step * size;
                int count;
                if (first && step == 1) {
                    count = size * 2;
                } else {
                    count = size;
                }

                // Pulls the offset back so step-1 points land before the original: size 2 turns
                // position 2 into 2, 3 and the original at 4, and position 3 into 5, 6 and 7.
                if (step == 1) {
                    index -= size;
                }

                if (maxRound > 0 && index > maxRound) {
                    index = maxRound;
                }

                if (data.get(i).getIndex() % step == 0 && (maxRound == 0 || index < maxRound)) {
                    // Values step linearly between neighbours, e.g. fhr 140 then 130 with count 1
                    // inserts 135.
                    if (i + 1 < data.size()) {
                        res.add(new DataItem(data.get(i).getIndex() + index, data.get(i)));
                        float intervalFhr = (data.get(i).getFhr() - data.get(i + 1).getFhr()) / (float) (count + 1);
                        float intervalToco = (data.get(i).getToco() - data.get(i + 1).getToco()) / (float) (count + 1);

                        for (int j = 0; j < count; j++) {
                            res.add(new DataItem(data.get(i).getIndex() + index + j + 1, data.get(i).getFhr() - intervalFhr * (float) (j + 1), data.get(i).getToco() - intervalToco * (float) (j + 1), false));
                        }
                    } else if (i - 1 >= 0) {
                        float intervalFhr = (data.get(i).getFhr() - data.get(i - 1).getFhr()) / (float) (count + 1);
                        float intervalToco = (data.get(i).getToco() - data.get(i - 1).getToco()) / (float) (count + 1);

                        for (int j = 0; j < count; j++) {
                            res.add(new DataItem(data.get(i - 1).getIndex() + index + j + 1, data.get(i - 1).getFhr() + intervalFhr * (float) (j + 1), data.get(i - 1).getToco() + intervalToco * (float) (j + 1), false));
                        }

                        res.add(new DataItem(data.get(i).getIndex() + index + count, data.get(i)));
                    } else if (prev != null) {
                        float intervalFhr = (data.get(i).getFhr() - prev.getFhr()) / (float) (count + 1);
                        float intervalToco = (data.get(i).getToco() - prev.getToco()) / (float) (count + 1);

                        for (int j = 0; j < count; j++) {
                            res.add(new DataItem(data.get(i).getIndex() + index + j, prev.getFhr() + intervalFhr * (float) (j + 1), prev.getToco() + intervalToco * (float) (j + 1), false));
                        }

                        res.add(new DataItem(data.get(i).getIndex() + index + count, data.get(i)));
                    } else {
                        for (int j = 0; j < count + 1; j++) {
                            res.add(new DataItem(data.get(i).getIndex() + index + j, data.get(i).getFhr(), data.get(i).getToco(), j == count && data.get(i).getFm()));
                        }
                    }
                } else {
                    res.add(new DataItem(data.get(i).getIndex() + index, data.get(i)));
                }
            }
        }

        return res;
    }

    // 按间隔丢弃点，被丢弃点的胎动标记留给后面保留的点
    private List<DataItem> copyWithFmFlags(List<DataItem> data, DataItem prev, int step, int size, int maxRound, boolean repeat) {
        // Returns a new list without the dropped points, with survivors renumbered to close the
        // gaps; prev is not read. With step 4, position 4 is dropped into pendingFmItem and
        // position 5 becomes 4.
        List<DataItem> res = new ArrayList<>();
        if (data.size() != 0 && 0 != step && 0 != size) {
            for (int i = 0; i < data.size(); i++) {
                int index = data.get(i).getIndex();
                boolean fm = true;
                int round;
                boolean drop;
                // Keeps the first position of each group of size + 1, plus any position past the
                // last whole group in stride; e.g. size 2 keeps 1, 4 and 7 as 1, 2 and 3.
                if (repeat) {
                    int group = size + 1;
                    round = (index - 1) / group * size;
                    drop = !(data.get(i).getIndex() % group == 1 || data.get(i).getIndex() > stride / group * group);
                } else {
                    round = (index - 1) / step;
                    drop = data.get(i).getIndex() % step == 0;
                }

                if (drop && (maxRound == 0 || round < maxRound)) {
                    pendingFmItem = data.get(i);
                } else {
                    boolean itemFm = data.get(i).getFm();
                    if (pendingFmItem != null) {
                        // A pending point more than 3 positions away no longer passes on its fm.
                        if (Math.abs(pendingFmItem.getIndex() - data.get(i).getIndex()) > 3) {
                            pendingFmItem = null;
                        }

                        if (pendingFmItem != null && pendingFmItem.getFm()) {
                            pendingFmItem = null;
                        } else {
                            fm = itemFm;
                        }
                    } else {
                        fm = itemFm;
                    }

                    res.add(new DataItem(index - round, data.get(i).getFhr(), data.get(i).getToco(), fm));
                }
            }
        }

        return res;
    }

    private DataItemExpander() {
    }
}
