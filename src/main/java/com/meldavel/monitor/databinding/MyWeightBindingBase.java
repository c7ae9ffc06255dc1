/*
 * Gives a concrete weight detail binding subclass a set of final view fields plus two bindable
 * variables, a date click handler and a view model. The subclass resolves the views and hands them
 * to the constructor, which stores each one once. The handler and model arrive later through the
 * abstract setters, which the subclass implements.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.meldavel.monitor.fragment.WeightDetailFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.viewmodel.WeightDetailViewModel;

/**
 * Base of the older weight detail page (fragment_weight_detail).
 */
public abstract class MyWeightBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView anchorView;

    @NonNull
    public final ImageView ivMyWeightKg;

    @NonNull
    public final ImageView ivMyWeightTomorrow;

    @NonNull
    public final ImageView ivMyWeightYesterday;

    @NonNull
    public final ImageView ivWeightExpand;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final RadioButton rbChart;

    @NonNull
    public final RadioButton rbHistory;

    @NonNull
    public final TextView tvWeight;

    @NonNull
    public final TextView tvBmi;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvMyWeightNormalScope;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvDayTitle;

    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * Holds a WeightDetailFragment.DateClickHandler, not a fragment, and is set through
     * setFragment. Null is allowed.
     */
    @Bindable
    protected WeightDetailFragment.DateClickHandler fragment;

    @Bindable
    protected WeightDetailViewModel viewModel;

    /**
     * The parameter order must match what the subclass passes. rbChart comes before rbHistory and
     * seven TextViews are adjacent, so a swap compiles and binds the wrong view.
     */
    protected MyWeightBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView anchorView,
            ImageView ivMyWeightKg,
            ImageView ivMyWeightTomorrow,
            ImageView ivMyWeightYesterday,
            ImageView ivWeightExpand,
            LinearLayout llTab,
            RadioButton rbChart,
            RadioButton rbHistory,
            TextView tvWeight,
            TextView tvBmi,
            TextView tvDate,
            TextView tvMyWeightNormalScope,
            TextView tvChange,
            TextView tvTime,
            TextView tvDayTitle,
            NoScrollViewPager viewPager) {
        // The superclass runs first and receives the local field count, the number of observable
        // fields a subclass tracks, as the shown Impl classes do with 0 or 4.
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorView = anchorView;
        this.ivMyWeightKg = ivMyWeightKg;
        this.ivMyWeightTomorrow = ivMyWeightTomorrow;
        this.ivMyWeightYesterday = ivMyWeightYesterday;
        this.ivWeightExpand = ivWeightExpand;
        this.llTab = llTab;
        this.rbChart = rbChart;
        this.rbHistory = rbHistory;
        this.tvWeight = tvWeight;
        this.tvBmi = tvBmi;
        this.tvDate = tvDate;
        this.tvMyWeightNormalScope = tvMyWeightNormalScope;
        this.tvChange = tvChange;
        this.tvTime = tvTime;
        this.tvDayTitle = tvDayTitle;
        this.viewPager = viewPager;
    }

    public abstract void setFragment(@Nullable WeightDetailFragment.DateClickHandler fragment);

    public abstract void setViewModel(@Nullable WeightDetailViewModel viewModel);
}
