/*
 * Holds a pageable list of records, each row drawn by a temperature delegate. resetData replaces
 * the contents, refreshData puts a batch before the current items and loadData adds one after
 * them. getFirstRecordId and getLastRecordId give the ids at the two ends of the list.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

public class TemperatureHistoryAdapter extends MultiItemTypeAdapter<RecordData> implements PagingAdapter<RecordData> {

    public TemperatureHistoryAdapter(Context context) {
        super(context, new ArrayList<RecordData>());
        addItemViewDelegate(new TemperatureRecordDelegate(context));
    }

    @Override
    public void resetData(List<RecordData> data) {
        items.clear();
        items.addAll(0, data);
    }

    @Override
    public void refreshData(List<RecordData> data) {
        items.addAll(0, data);
    }

    @Override
    public void loadData(List<RecordData> data) {
        items.addAll(data);
    }

    public int getFirstRecordId() {
        // An empty list yields 0 rather than a record id; the same holds for getLastRecordId.
        return items.size() > 0 ? items.get(0).getMonitorRecordId() : 0;
    }

    public int getLastRecordId() {
        return items.size() > 0 ? items.get(items.size() - 1).getMonitorRecordId() : 0;
    }
}
