/*
 * Backs the paged record list with a single row delegate. The list adapter owns the items.
 * resetData replaces them, refreshData inserts new rows at the top, and loadData appends at the
 * bottom. After each change it copies the list into MonitorDataItemAdapter, which needs it for
 * date grouping. replaceItemBundle swaps in new data for one row and packs its position and JSON
 * for that delegate's update.
 */
package com.meldavel.fetalmonitor.data.adapter;

import android.content.Context;
import android.os.Bundle;

import com.meldavel.fetalmonitor.data.bean.MonitorDataItem;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.MonitorData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MonitorDataItemListAdapter extends MultiItemTypeAdapter<MonitorDataItem>
        implements PagingAdapter<MonitorDataItem> {

    private MonitorDataItemAdapter childAdapter;
    public MonitorDataItemListAdapter(Context context, int pageType) {
        super(context, new ArrayList<>());
        // Kept as a field so every data change can be passed on to it through setItems.
        this.childAdapter = new MonitorDataItemAdapter(context, pageType);
        addItemViewDelegate(this.childAdapter);
    }

    @Override
    public void resetData(List<MonitorDataItem> data) {
        // The list is cleared even when data is empty, so an empty reset empties the list.
        items.clear();
        if (!CollectionUtils.isEmpty(data)) {
            this.items.addAll(data);
        }
        this.childAdapter.setItems(this.items);
    }

    @Override
    public void refreshData(List<MonitorDataItem> data) {
        // Null or empty data is ignored, and the child list is then left untouched.
        if (!CollectionUtils.isEmpty(data)) {
            this.items.addAll(0, data);
            this.childAdapter.setItems(this.items);
        }
    }

    @Override
    public void loadData(List<MonitorDataItem> data) {
        if (!CollectionUtils.isEmpty(data)) {
            this.items.addAll(data);
            this.childAdapter.setItems(this.items);
        }
    }

    /**
     * Returns the id of the top row, or 0 when the list is empty.
     */
    public int firstDataId() {
        return this.items.size() > 0 ? this.items.get(0).getMonitorListItem().getMonitorDataId() : 0;
    }

    /**
     * Returns the id of the bottom row, or 0 when the list is empty.
     */
    public int lastDataId() {
        return this.items.size() > 0 ? this.items.get(this.items.size() - 1).getMonitorListItem().getMonitorDataId() : 0;
    }

    /**
     * 替换指定条目数据
     */
    public Bundle replaceItemBundle(MonitorData monitorData) {
        // 按MonitorDataId(无Id时按开始时间)查找条目
        int position = -1;
        for (int i = 0; i < this.items.size(); i++) {
            MonitorDataItem item = this.items.get(i);
            // Rows with an id above 0 match by id alone. Rows without one fall back to equal
            // start-time strings. For example, an unsynced row with id 0 matches an incoming
            // record with the same start time, whatever that record's id.
            if (item.getMonitorListItem().getMonitorDataId() > 0) {
                if (item.getMonitorListItem().getMonitorDataId() == monitorData.getMonitorDataId()) {
                    position = i;
                    break;
                }
            } else {
                if (item.getMonitorListItem().getMonitorStartTime().equals(monitorData.getMonitorStartTime())) {
                    position = i;
                    break;
                }
            }
        }

        // 如果存在此项, 则替换
        if (position > -1) {
            // The item object is shared with the child adapter's list, so the new data is visible
            // there without calling setItems.
            this.items.get(position).setMonitorListItem(monitorData);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // The whole row, drawer flags included, is serialized. The "position" and
            // "monitorData" keys are what update reads.
            bundle.putString("monitorData", new Gson().toJson(items.get(position)));
            return bundle;
        }
        // Returns null when no row matches, and nothing is replaced.
        return null;
    }

}
