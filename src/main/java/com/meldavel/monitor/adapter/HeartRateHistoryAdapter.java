/*
 * Holds heart rate history sessions for a paged list. The view model and fragment manager passed
 * in go straight to HeartRateHistoryItemDelegate, which uses them to fetch doctor advice when a
 * row is tapped. refreshData inserts at the front, loadData appends, and the first and last
 * monitor record ids expose the list's ends, or 0 when it is empty.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.bean.HeartRateHistoryData;

import java.util.ArrayList;
import java.util.List;

public class HeartRateHistoryAdapter extends MultiItemTypeAdapter<HeartRateHistoryData> implements PagingAdapter<HeartRateHistoryData> {

    public HeartRateHistoryAdapter(Context context, BaseLifecycleViewModel viewModel, FragmentManager fragmentManager) {
        super(context, new ArrayList<HeartRateHistoryData>());
        // One delegate instance, and so one advice helper, is shared by all rows.
        addItemViewDelegate(new HeartRateHistoryItemDelegate(context, viewModel, fragmentManager));
    }

    public int getFirstRecordId() {
        return items.size() > 0 ? items.get(0).getMonitorRecordId() : 0;
    }

    public int getLastRecordId() {
        return items.size() > 0 ? items.get(items.size() - 1).getMonitorRecordId() : 0;
    }

    @Override
    public void resetData(List<HeartRateHistoryData> datas) {

    }

    @Override
    public void refreshData(List<HeartRateHistoryData> datas) {
        items.addAll(0, datas);
    }

    @Override
    public void loadData(List<HeartRateHistoryData> datas) {
        items.addAll(datas);
    }
}
