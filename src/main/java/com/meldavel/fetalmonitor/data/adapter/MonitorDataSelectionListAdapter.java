/*
 * Paged list of monitoring records for selection, drawn by MonitorDataSelectionItemAdapter.
 * resetData replaces the rows, refreshData prepends and loadData appends, and firstDataId and
 * lastDataId return the ids at either end. There is no empty check, so each method expects a
 * non-null list.
 */
package com.meldavel.fetalmonitor.data.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.MonitorData;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测数据选择列表Adapter
 */
public class MonitorDataSelectionListAdapter extends MultiItemTypeAdapter<MonitorData>
        implements PagingAdapter<MonitorData> {

    public MonitorDataSelectionListAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new MonitorDataSelectionItemAdapter());
    }

    @Override
    public void resetData(List<MonitorData> data) {
        this.items.clear();
        // Adding at index 0 of the just-cleared list has the same effect as a plain addAll.
        this.items.addAll(0, data);
    }

    @Override
    public void refreshData(List<MonitorData> data) {
        // Newer rows go before the current first row, keeping their own order.
        this.items.addAll(0, data);
    }

    @Override
    public void loadData(List<MonitorData> data) {
        this.items.addAll(data);
    }

    /**
     * Returns 0 when the list is empty. lastDataId below does the same.
     */
    public int firstDataId() {
        return this.items.size() > 0 ? this.items.get(0).getMonitorDataId() : 0;
    }

    public int lastDataId() {
        return this.items.size() > 0 ? this.items.get(this.items.size() - 1).getMonitorDataId() : 0;
    }

}
