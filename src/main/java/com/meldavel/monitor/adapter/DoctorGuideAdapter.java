/*
 * Holds doctor guidance entries for a paged list and renders each one with
 * DoctorGuideItemDelegate. refreshData inserts a batch at the front and loadData appends one at
 * the end. The first and last guidance ids expose the list's two ends.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.monitor.bean.DoctorGuideBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorGuideAdapter extends MultiItemTypeAdapter<DoctorGuideBean> implements PagingAdapter<DoctorGuideBean> {
    public DoctorGuideAdapter(Context context) {
        super(context, new ArrayList<DoctorGuideBean>());
        addItemViewDelegate(new DoctorGuideItemDelegate());
    }

    @Override
    public void resetData(List<DoctorGuideBean> datas) {

    }

    @Override
    public void refreshData(List<DoctorGuideBean> datas) {
        items.addAll(0, datas);
    }

    @Override
    public void loadData(List<DoctorGuideBean> datas) {
        items.addAll(datas);
    }

    public int getFirstRecordId() {
        // Returns 0 when the list is empty, so an empty list cannot be told apart from one whose
        // end entry has id 0.
        return items.size() > 0 ? items.get(0).getGuidanceId() : 0;
    }

    public int getLastRecordId() {
        return items.size() > 0 ? items.get(items.size() - 1).getGuidanceId() : 0;
    }
}
