package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.bean.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged temperature history. Every record is drawn by TemperatureRecordDelegate.
 */
public class TemperatureHistoryAdapter extends MultiItemTypeAdapter<RecordData> implements PagingAdapter<RecordData> {

    public TemperatureHistoryAdapter(Context context) {
        super(context, new ArrayList<RecordData>());
        addItemViewDelegate(new TemperatureRecordDelegate(context));
    }

    @Override
    public void resetData(List<RecordData> data) {
        mDatas.clear();
        mDatas.addAll(0, data);
    }

    @Override
    public void refreshData(List<RecordData> data) {
        mDatas.addAll(0, data);
    }

    @Override
    public void loadData(List<RecordData> data) {
        mDatas.addAll(data);
    }

    /**
     * Id of the first row, or 0 when there are no rows. getLastRecordId works the same for the
     * last row.
     */
    public int getFirstRecordId() {
        return mDatas.size() > 0 ? mDatas.get(0).getMonitorRecordId() : 0;
    }

    public int getLastRecordId() {
        return mDatas.size() > 0 ? mDatas.get(mDatas.size() - 1).getMonitorRecordId() : 0;
    }
}
