package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

/**
 * 心率页 (drawer host) Model: the reminder bar text and visibility and the click handler.
 */
public class VerticalHeartRateModel {

    public final ObservableField<String> remindText = new ObservableField<>();
    /**
     * View.VISIBLE or View.GONE.
     */
    public final ObservableField<Integer> remindVisibility = new ObservableField<>(View.GONE);

    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
