/*
 * State bound by a device search list layout: observable search text and progress visibility, plus
 * a plain search click listener and the list's adapter, which must be set before binding reads
 * them.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.adapter.DeviceListAdapter;

public class DeviceListModel {

    public final ObservableField<String> searchState = new ObservableField<>();
    /**
     * Boolean object, so it is null until set; a binding that unboxes it must allow for that.
     */
    public final ObservableField<Boolean> progressState = new ObservableField<>();

    private View.OnClickListener searchClickListener;
    private DeviceListAdapter listAdapter;

    public View.OnClickListener getSearchClickListener() {
        return searchClickListener;
    }

    public void setSearchClickListener(View.OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public DeviceListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(DeviceListAdapter adapter) {
        this.listAdapter = adapter;
    }
}
