/*
 * Keeps a seek bar row's bounds and selected values in the operation, not in the item: initHolder
 * adds the bar, and each bind pushes the stored values into it and installs a listener that writes
 * the user's moves back before telling the caller's listener. So a rebuilt row shows the thumbs
 * where they were last left.
 */
package com.meldavel.library.view.grouplistview;

import android.widget.LinearLayout;

import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.library.R;

/**
 * Row holding a range seek bar: one thumb (a single value) or two (a range). The values are kept
 * here and told to the listener when the user moves a thumb.
 */
public class ResolveItemOperationOfRange extends ItemOperation {

    public interface OnRangeSeekBarListener {
        void onRangeSeekBarValuesChanged(MyRangeSeekBar<?> bar, Integer minValue, Integer maxValue);
    }

    /**
     * Bounds are fixed at construction; only the selected values change.
     */
    private final int minValue;
    private final int maxValue;
    private int selectedMin;
    private int selectedMax;
    private final boolean singleThumb;
    private final OnRangeSeekBarListener rangeListener;

    /**
     * Takes max before min, for both the bounds and the selection.
     */
    public ResolveItemOperationOfRange(int maxValue, int minValue, int selectedMax, int selectedMin,
                                       boolean singleThumb, OnRangeSeekBarListener listener) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.selectedMax = selectedMax;
        this.selectedMin = selectedMin;
        this.singleThumb = singleThumb;
        this.rangeListener = listener;
    }

    @Override
    public void initHolder(GroupListViewHolder holder, GroupListItem item) {
        MyRangeSeekBar<Integer> bar = new MyRangeSeekBar<>(holder.getContext());
        // With weight 2 against the title's 1, the bar gets two thirds of the width the
        // wrap-content views leave.
        holder.addRowView(bar, R.id.sbar_grouplistview_item_range,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        super.bindView(listView, holder, item, position);
        MyRangeSeekBar<Integer> bar = holder.getView(R.id.sbar_grouplistview_item_range);
        bar.setRangeValues(minValue, maxValue);
        bar.setSingleThumb(singleThumb);
        // With one thumb, only the upper selected value is used.
        if (!singleThumb) {
            bar.setSelectedMinValue(selectedMin);
        }
        bar.setSelectedMaxValue(selectedMax);
        // Set again on each bind, since initHolder adds a new bar for each new row view.
        bar.setOnRangeSeekBarChangeListener((seekBar, min, max) -> {
            selectedMin = (Integer) min;
            selectedMax = (Integer) max;
            if (rangeListener != null) {
                rangeListener.onRangeSeekBarValuesChanged(seekBar, (Integer) min, (Integer) max);
            }
        });
    }

    /**
     * Moves the single thumb (or the upper one) without telling the listener.
     */
    public void setValue(int value) {
        // Reaches the bar on the next bind; before the first bind it is simply what that bind
        // shows.
        selectedMax = value;
        refresh();
    }

    /**
     * Moves both thumbs without telling the listener.
     */
    public void setRange(int min, int max) {
        selectedMin = min;
        selectedMax = max;
        refresh();
    }
}
