/*
 * Holds the weight detail state as observable fields, plus two listeners kept behind getters and
 * setters. Each ObservableField is final, so anything bound to it keeps the same holder and sees
 * new values only through set, which notifies its observers; all start out holding null. The
 * listeners are plain fields with no notification, so a reader gets only what was set before the
 * read.
 */
package com.meldavel.monitor.model;

import android.text.SpannableString;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

/**
 * 体重检测详情model
 */
public class WeightDetailModel {
    /**
     * SpannableString rather than String lets these two values carry styling spans, unlike the
     * plain-text fields below.
     */
    public final ObservableField<SpannableString> currentWeight = new ObservableField<>(); //当前体重

    public final ObservableField<SpannableString> currentBMI = new ObservableField<>(); //当前BMI值

    public final ObservableField<String> weightState = new ObservableField<>(); //体重状态

    public final ObservableField<String> weightTime = new ObservableField<>(); //测量时间

    public final ObservableField<String> weightDate = new ObservableField<>(); //测量日期

    public final ObservableField<String> weightThinTime = new ObservableField<>(); //偏瘦时段

    public final ObservableField<String> weightFatTime = new ObservableField<>(); //偏胖时段

    public final ObservableField<String> weightNormalTime = new ObservableField<>(); //正常时段

    public final ObservableField<String> weightAverageValue = new ObservableField<>(); //平均体重值

    /**
     * Both chart fields hold lists of the same item type; a set replaces the whole list reference
     * rather than editing items in place.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>(); //饼状图展示的数据

    public final ObservableField<List<MonitorDetailChartItemBean>> barChartItems = new ObservableField<>(); //柱状图展示的数据

    private SafeConsumer<Integer> tabSelectedListener; //tab切换的监听回调

    private View.OnClickListener onClickListener; //按钮点击监听

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SafeConsumer<Integer> getTabSelectedListener() {
        return tabSelectedListener;
    }

    public void setTabSelectedListener(SafeConsumer<Integer> tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}
