/*
 * Holds the date and the normal range text of the landscape heart rate chart as observable fields,
 * plus one click listener for the layout.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

/**
 * 心率横屏趋势图 Model
 */
public class HeartRateHorizontalModel {

    /**
     * Date of the record shown.
     */
    public final ObservableField<String> heartDate = new ObservableField<>();
    /**
     * Normal range text; it stays null until the page sets it.
     */
    public final ObservableField<String> detailRange = new ObservableField<>();

    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
