package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

/**
 * 心率监测页 Model: the member being monitored and the page's click handler.
 */
public class HeartRateModel {

    public final ObservableField<String> userName = new ObservableField<>();

    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
