/*
 * Declares the view references and two bindable variables of the blood sugar detail layout, with a
 * subclass doing the binding. The subclass finds the views and passes them to the constructor in
 * declaration order. It also implements setPresenter and setViewModel to store the protected
 * variables. The views are public final fields, so fragment code uses them directly.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.meldavel.monitor.fragment.BloodSugarDetailFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.viewmodel.BloodSugarDetailViewModel;

/**
 * Base of the older blood sugar detail page (fragment_boold_sugar_detail).
 */
public abstract class BloodSugarBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView anchorView;

    @NonNull
    public final ImageView ivBooldSugarTomorrow;

    @NonNull
    public final ImageView ivBooldSugarYesterday;

    @NonNull
    public final ImageView ivSugarExpand;

    @NonNull
    public final LinearLayout llTable;

    /**
     * The RadioGroup and its two RadioButtons are kept as separate fields, so code can watch the
     * group and still address either button directly.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbFirstTab;

    @NonNull
    public final RadioButton rbSecondTab;

    @NonNull
    public final TextView normalRangeView;

    @NonNull
    public final TextView tvDate;

    /**
     * Text views come in pairs: each label field is followed by a field with the Value suffix, and
     * the constructor takes them in the same alternating order.
     */
    @NonNull
    public final TextView tvBreakFastAfter;

    @NonNull
    public final TextView tvBreakfastAfterValue;

    @NonNull
    public final TextView tvBreakFastBefor;

    @NonNull
    public final TextView tvBreakfastBeforeValue;

    @NonNull
    public final TextView tvDinnerAfter;

    @NonNull
    public final TextView tvDinnerAfterValue;

    @NonNull
    public final TextView tvDinnerBefor;

    @NonNull
    public final TextView tvDinnerBeforeValue;

    @NonNull
    public final TextView tvLunchAfter;

    @NonNull
    public final TextView tvLunchAfterValue;

    @NonNull
    public final TextView tvLunchBefor;

    @NonNull
    public final TextView tvLunchBeforeValue;

    @NonNull
    public final TextView tvBloodSugarRangeValue;

    @NonNull
    public final TextView tvTemp;

    @NonNull
    public final TextView tvTempValue;

    /**
     * NoScrollViewPager comes from the shared library, and its paging behaviour is defined there,
     * not here.
     */
    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * This layout names its handler variable presenter, so its setter is setPresenter. The blood
     * pressure base uses fragmentHandler for its date click handler, so code that sets both must
     * use the two different names.
     */
    @Bindable
    protected BloodSugarDetailFragment.DateClickHandler presenter;

    /**
     * Nullable page state, written through setViewModel.
     */
    @Bindable
    protected BloodSugarDetailViewModel viewModel;

    /**
     * Twenty-six views follow the field count. The subclass call must list them in this exact
     * order, because swapping two arguments of the same type still compiles.
     */
    protected BloodSugarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView anchorView,
            ImageView ivBooldSugarTomorrow,
            ImageView ivBooldSugarYesterday,
            ImageView ivSugarExpand,
            LinearLayout llTable,
            RadioGroup radioGroup,
            RadioButton rbFirstTab,
            RadioButton rbSecondTab,
            TextView normalRangeView,
            TextView tvDate,
            TextView tvBreakFastAfter,
            TextView tvBreakfastAfterValue,
            TextView tvBreakFastBefor,
            TextView tvBreakfastBeforeValue,
            TextView tvDinnerAfter,
            TextView tvDinnerAfterValue,
            TextView tvDinnerBefor,
            TextView tvDinnerBeforeValue,
            TextView tvLunchAfter,
            TextView tvLunchAfterValue,
            TextView tvLunchBefor,
            TextView tvLunchBeforeValue,
            TextView tvBloodSugarRangeValue,
            TextView tvTemp,
            TextView tvTempValue,
            NoScrollViewPager viewPager) {
        // The observed field count is passed up first, as Java requires, before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorView = anchorView;
        this.ivBooldSugarTomorrow = ivBooldSugarTomorrow;
        this.ivBooldSugarYesterday = ivBooldSugarYesterday;
        this.ivSugarExpand = ivSugarExpand;
        this.llTable = llTable;
        this.radioGroup = radioGroup;
        this.rbFirstTab = rbFirstTab;
        this.rbSecondTab = rbSecondTab;
        this.normalRangeView = normalRangeView;
        this.tvDate = tvDate;
        this.tvBreakFastAfter = tvBreakFastAfter;
        this.tvBreakfastAfterValue = tvBreakfastAfterValue;
        this.tvBreakFastBefor = tvBreakFastBefor;
        this.tvBreakfastBeforeValue = tvBreakfastBeforeValue;
        this.tvDinnerAfter = tvDinnerAfter;
        this.tvDinnerAfterValue = tvDinnerAfterValue;
        this.tvDinnerBefor = tvDinnerBefor;
        this.tvDinnerBeforeValue = tvDinnerBeforeValue;
        this.tvLunchAfter = tvLunchAfter;
        this.tvLunchAfterValue = tvLunchAfterValue;
        this.tvLunchBefor = tvLunchBefor;
        this.tvLunchBeforeValue = tvLunchBeforeValue;
        this.tvBloodSugarRangeValue = tvBloodSugarRangeValue;
        this.tvTemp = tvTemp;
        this.tvTempValue = tvTempValue;
        this.viewPager = viewPager;
    }

    /**
     * Abstract, so the subclass decides how storing a new value triggers a rebind.
     */
    public abstract void setPresenter(@Nullable BloodSugarDetailFragment.DateClickHandler presenter);

    public abstract void setViewModel(@Nullable BloodSugarDetailViewModel viewModel);
}
