/*
 * Serves as the paging list adapter for lease services. It starts with an empty list and a single
 * delegate that renders the items. resetData is what replaces the contents.
 */
package com.meldavel.my.lease.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.my.lease.bean.LeaseService;

import java.util.ArrayList;
import java.util.List;

public class LeaseServiceAdapter extends MultiItemTypeAdapter<LeaseService> implements PagingAdapter<LeaseService> {
    public LeaseServiceAdapter(Context context) {
        super(context, new ArrayList<LeaseService>());
        addItemViewDelegate(new LeaseServiceDelegate(context));
    }

    @Override
    public void resetData(List<LeaseService> datas) {
        // Clearing first means null or empty input leaves the list empty, and non-empty input
        // fully replaces the old items.
        this.items.clear();
        if (!CollectionUtils.isEmpty(datas)) {
            this.items.addAll(0, datas);
        }

    }

    @Override
    public void refreshData(List<LeaseService> datas) {

    }

    @Override
    public void loadData(List<LeaseService> datas) {

    }
}
