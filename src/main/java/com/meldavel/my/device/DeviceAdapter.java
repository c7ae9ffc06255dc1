package com.meldavel.my.device;

import android.content.Context;

import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.PagingAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends MultiItemTypeAdapter<String> implements PagingAdapter<String> {

    public DeviceAdapter(Context context) {
        super(context, new ArrayList<String>());
        addItemViewDelegate(new DeviceItemDelegate(context));
    }

    @Override public void loadData(List<String> data) {

    }

    /**
     * Replaces the whole list with data. loadData and refreshData leave the list unchanged, and no
     * change notification is sent here.
     */
    @Override public void resetData(List<String> data) {
        items.clear();
        items.addAll(0, data);
    }

    @Override public void refreshData(List<String> data) {

    }
}
