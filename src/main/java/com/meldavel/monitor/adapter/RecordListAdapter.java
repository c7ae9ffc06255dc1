/*
 * Paged list adapter for monitor records that shows every record through the blood-pressure
 * delegate. resetData replaces the items, refreshData puts new ones at the front and loadData
 * appends them. The first and last record ids give the current boundaries, with 0 when the list is
 * empty. None of these methods requests a redraw itself.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends MultiItemTypeAdapter<RecordData> implements PagingAdapter<RecordData> {

    public RecordListAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new BloodPressureItemDelegate(context));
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
        return items.size() > 0 ? items.get(0).getMonitorRecordId() : 0;
    }

    public int getLastRecordId() {
        return items.size() > 0 ? items.get(items.size() - 1).getMonitorRecordId() : 0;
    }
}
