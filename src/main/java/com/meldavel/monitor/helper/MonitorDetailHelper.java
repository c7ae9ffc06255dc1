/*
 * Gives the detail pages their own method names, each passing straight through to a
 * MonitorDetailAdviceHelper operation, so both names share one state.
 */
package com.meldavel.monitor.helper;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;

/**
 * The detail pages' names for MonitorDetailAdviceHelper's operations (same records, chart and
 * advice).
 */
public class MonitorDetailHelper extends MonitorDetailAdviceHelper {

    public MonitorDetailHelper(Context context, int monitorType, BaseLifecycleViewModel lifecycleProvider, FragmentManager fm) {
        super(context, monitorType, lifecycleProvider, fm);
    }

    /**
     * 0 earlier window, 1 later window.
     */
    public void changeDate(int direction) {
        moveDate(direction);
    }

    /**
     * 2 day, 3 week, 4 month.
     */
    public void selectRange(int range) {
        switchRangeType(range);
    }

    public void selectIcon(ImageView firstIcon, ImageView secondIcon, boolean firstChecked) {
        updateIcons(firstIcon, secondIcon, firstChecked);
    }

    public void refreshChart() {
        drawTrend();
    }

    /**
     * Returns the same record as getRecord and getCurrentData.
     */
    public RecordData getCurrentRecord() {
        return getCurrentData();
    }
}
