/*
 * Holds the observable unit title of the trend page in the detail pager and a click listener for
 * the layout to read through its getter.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

/**
 * 监测数据详情 趋势图页Model
 */
public class DeviceDetailPagerTrendModel {

    /**
     * Unit title over the chart, e.g. "血压(mmHg)".
     */
    public final ObservableField<String> trendTitle = new ObservableField<>();

    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
