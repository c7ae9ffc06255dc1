/*
 * Holds the observable title and normal range text of the landscape trend page, plus a click
 * listener and a range tab listener that the layout reads through the getters.
 */
package com.meldavel.monitor.model;

import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.ObservableField;

/**
 * 横屏趋势图 Model
 */
public class DetailTrendMapHorizontalModel {

    /**
     * Stays null until the page sets it.
     */
    public final ObservableField<String> detailTitle = new ObservableField<>();
    /**
     * Normal range text under the chart.
     */
    public final ObservableField<String> detailRange = new ObservableField<>();

    /**
     * Both listeners are null until set, and nothing in this class calls them.
     */
    private View.OnClickListener onClickListener;
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
