/*
 * Data-binding state for a heart rate detail layout: a session's means, calorie use and times, a
 * pie chart with the busiest day's count, three trend bar charts, per-range counts for heart and
 * breath rate, and empty-state icons. Each ObservableField notifies bound views when set. The
 * click listener is a plain field, so replacing it notifies no view.
 */
package com.meldavel.monitor.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

public class HeartRateDetailModel {

    /**
     * Plain field without notification, so it has to be set before the layout binds it.
     */
    private View.OnClickListener onClickListener;

    /**
     * 平均心率
     */
    public final ObservableField<String> meanHeartRate = new ObservableField<>();
    /**
     * 平均呼吸率
     */
    public final ObservableField<String> meanBreathRate = new ObservableField<>();
    /**
     * 消耗卡路里
     */
    public final ObservableField<String> calorieConsume = new ObservableField<>();
    /**
     * 开始时间
     */
    public final ObservableField<String> startTime = new ObservableField<>();
    /**
     * 结束时间
     */
    public final ObservableField<String> endTime = new ObservableField<>();
    /**
     * 用时
     */
    public final ObservableField<String> longTime = new ObservableField<>();
    /**
     * Date text for the session shown, kept apart from the start and end times.
     */
    public final ObservableField<String> date = new ObservableField<>();

    /**
     * 按单日测算取次数最多的一天 累计监测次数
     */
    public final ObservableField<Integer> pieTestCount = new ObservableField<>();
    /**
     * Icon for when there is no data, separate from the trend and chart icons further down, so
     * each area can show its own empty image.
     */
    public final ObservableField<Drawable> emptyIcon = new ObservableField<>();
    /**
     * 饼形图
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>();
    /**
     * Heart, breath and calorie charts each take their own list. A new list must be set to redraw,
     * since ObservableField.set skips the same reference.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> heartBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> breathBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> calorieBarChartItems = new ObservableField<>();


    /**
     * Normal, high and low counts are strings, so the caller formats them before setting.
     */
    public final ObservableField<String> heartNormalCount = new ObservableField<>();
    public final ObservableField<String> heartHighCount = new ObservableField<>();
    public final ObservableField<String> heartLowCount = new ObservableField<>();

    public final ObservableField<String> breathNormalCount = new ObservableField<>();
    public final ObservableField<String> breathHighCount = new ObservableField<>();
    public final ObservableField<String> breathLowCount = new ObservableField<>();

    /**
     * These averages belong to the trend section; meanHeartRate and meanBreathRate above belong to
     * the single session.
     */
    public final ObservableField<String> meanHeart = new ObservableField<>();
    public final ObservableField<String> meanBreath = new ObservableField<>();
    public final ObservableField<String> meanCalorie = new ObservableField<>();
    /**
     * 无数据 背景
     * */
    public final ObservableField<Drawable> trendEmptyIcon = new ObservableField<>();
    /**
     * Shown when the chart area has no data, next to trendEmptyIcon for the trend area.
     */
    public final ObservableField<Drawable> chartEmptyIcon = new ObservableField<>();

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
