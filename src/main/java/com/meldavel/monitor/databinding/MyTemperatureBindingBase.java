/*
 * Holds the fixed view references and two bindable variables of a temperature detail layout, for a
 * concrete binding subclass to fill. The subclass resolves the views and passes them to the
 * constructor, which stores each in a final field. Callers then reach the views directly, while
 * the click handler and view model are set afterwards through the two abstract setters that the
 * subclass implements.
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
import com.meldavel.monitor.fragment.TemperatureDetailFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.viewmodel.TemperatureDetailViewModel;

/**
 * Base of the older temperature detail page (fragment_temperature_detail).
 */
public abstract class MyTemperatureBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView ivMyTemperature;

    @NonNull
    public final ImageView dateSelector;

    @NonNull
    public final ImageView ivMyTemperatureTomorrow;

    @NonNull
    public final ImageView ivMyTemperatureYesterday;

    @NonNull
    public final ImageView ivTemperatureExpand;

    @NonNull
    public final LinearLayout chartSelectedIcon;

    @NonNull
    public final RadioButton historyTab;

    @NonNull
    public final RadioButton chartTab;

    @NonNull
    public final TextView temperatureText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView tvMyTemperatureNormalScope;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView dayText;

    @NonNull
    public final NoScrollViewPager viewPager;

    @Bindable
    protected TemperatureDetailFragment.DatePopupClickHandler fragmentModel;

    @Bindable
    protected TemperatureDetailViewModel viewModel;

    /**
     * Neighbouring parameters share a type (five ImageViews, six TextViews), so passing two of
     * them in swapped order still compiles and binds the wrong view. The subclass must keep this
     * exact order.
     */
    protected MyTemperatureBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivMyTemperature,
            ImageView dateSelector,
            ImageView ivMyTemperatureTomorrow,
            ImageView ivMyTemperatureYesterday,
            ImageView ivTemperatureExpand,
            LinearLayout chartSelectedIcon,
            RadioButton historyTab,
            RadioButton chartTab,
            TextView temperatureText,
            TextView dateText,
            TextView tipText,
            TextView tvMyTemperatureNormalScope,
            TextView timeText,
            TextView dayText,
            NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMyTemperature = ivMyTemperature;
        this.dateSelector = dateSelector;
        this.ivMyTemperatureTomorrow = ivMyTemperatureTomorrow;
        this.ivMyTemperatureYesterday = ivMyTemperatureYesterday;
        this.ivTemperatureExpand = ivTemperatureExpand;
        this.chartSelectedIcon = chartSelectedIcon;
        this.historyTab = historyTab;
        this.chartTab = chartTab;
        this.temperatureText = temperatureText;
        this.dateText = dateText;
        this.tipText = tipText;
        this.tvMyTemperatureNormalScope = tvMyTemperatureNormalScope;
        this.timeText = timeText;
        this.dayText = dayText;
        this.viewPager = viewPager;
    }

    public abstract void setFragmentModel(@Nullable TemperatureDetailFragment.DatePopupClickHandler fragmentModel);

    public abstract void setViewModel(@Nullable TemperatureDetailViewModel viewModel);
}
