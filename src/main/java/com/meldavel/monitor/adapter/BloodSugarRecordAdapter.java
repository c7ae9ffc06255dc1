/*
 * Holds the blood sugar history list for paging and draws every row with BloodSugarItemDelegate.
 * resetData replaces the list, refreshData inserts a batch at the front and loadData appends one
 * at the end. The first and last record ids expose the list's two ends.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarRecordAdapter extends MultiItemTypeAdapter<RecordData> implements PagingAdapter<RecordData> {
    public BloodSugarRecordAdapter(Context context) {
        super(context, new ArrayList<RecordData>());
        addItemViewDelegate(new BloodSugarItemDelegate(context));
    }

    public int getFirstRecordId() {
        // Returns 0 for an empty list. With records whose ids are 42, 41 and 40, this returns 42
        // and getLastRecordId returns 40.
        return items.size() > 0 ? items.get(0).getMonitorRecordId() : 0;
    }

    public int getLastRecordId() {
        return items.size() > 0 ? items.get(items.size() - 1).getMonitorRecordId() : 0;
    }

    @Override
    public void resetData(List<RecordData> datas) {
        // Clearing first means the new batch fully replaces the old rows instead of being added to
        // them.
        items.clear();
        items.addAll(0, datas);
    }

    @Override
    public void refreshData(List<RecordData> datas) {
        items.addAll(0, datas);
    }

    @Override
    public void loadData(List<RecordData> datas) {
        items.addAll(datas);
    }
}
