/*
 * Declares the view references and the two bindable variables of the blood pressure detail layout,
 * and leaves the binding logic to a subclass. The subclass finds the views in the inflated layout
 * and hands them to the constructor. The constructor stores each in a public final field, so
 * fragment code can reach it without a lookup. The subclass also implements both setters, which
 * write the protected @Bindable fields.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.meldavel.monitor.fragment.BloodPressureDetailFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.viewmodel.BloodPressureDetailViewModel;

/**
 * Base of the older blood pressure detail page (fragment_boold_pressure_detail).
 */
public abstract class BloodPressureDetailBinding extends ViewDataBinding {

    /**
     * These public final references are fixed at construction and point at the same view objects
     * for the life of the binding.
     */
    @NonNull
    public final ImageView anchorView;

    @NonNull
    public final ImageView ivBooldSugarTomorrow;

    @NonNull
    public final ImageView ivBooldSugarYesterday;

    @NonNull
    public final ImageView ivPressureExpand;

    @NonNull
    public final ImageView ivUp;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final RadioButton quaternaryRadioButton;

    @NonNull
    public final RadioButton secondaryRadioButton;

    @NonNull
    public final RelativeLayout remindLayout;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final TextView dayUnitText;

    @NonNull
    public final TextView diastolicText;

    @NonNull
    public final TextView pressureHintText;

    @NonNull
    public final TextView pressureLevelText;

    @NonNull
    public final TextView tvDiastole;

    @NonNull
    public final TextView pulseText;

    @NonNull
    public final TextView recordTimeText;

    @NonNull
    public final TextView tvSystolic;

    @NonNull
    public final TextView systolicText;

    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * The click handler is written only through setFragmentHandler, and it may be null because the
     * setter accepts null.
     */
    @Bindable
    protected BloodPressureDetailFragment.DateClickHandler fragmentHandler;

    /**
     * Protected so the subclass can read it while binding. The setter's annotation allows null.
     */
    @Bindable
    protected BloodPressureDetailViewModel viewModel;

    /**
     * Arguments arrive in a fixed order that the subclass's call must match. Many share a type, so
     * swapping two TextView or ImageView arguments still compiles but stores each view under the
     * other's field.
     */
    protected BloodPressureDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView anchorView,
            ImageView ivBooldSugarTomorrow,
            ImageView ivBooldSugarYesterday,
            ImageView ivPressureExpand,
            ImageView ivUp,
            LinearLayout dateLayout,
            RadioButton quaternaryRadioButton,
            RadioButton secondaryRadioButton,
            RelativeLayout remindLayout,
            TextView dateTextView,
            TextView dayUnitText,
            TextView diastolicText,
            TextView pressureHintText,
            TextView pressureLevelText,
            TextView tvDiastole,
            TextView pulseText,
            TextView recordTimeText,
            TextView tvSystolic,
            TextView systolicText,
            NoScrollViewPager viewPager) {
        // _localFieldCount goes to ViewDataBinding, which sizes the observable slots by it. The
        // subclass must register fields only with slot numbers below this count.
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorView = anchorView;
        this.ivBooldSugarTomorrow = ivBooldSugarTomorrow;
        this.ivBooldSugarYesterday = ivBooldSugarYesterday;
        this.ivPressureExpand = ivPressureExpand;
        this.ivUp = ivUp;
        this.dateLayout = dateLayout;
        this.quaternaryRadioButton = quaternaryRadioButton;
        this.secondaryRadioButton = secondaryRadioButton;
        this.remindLayout = remindLayout;
        this.dateTextView = dateTextView;
        this.dayUnitText = dayUnitText;
        this.diastolicText = diastolicText;
        this.pressureHintText = pressureHintText;
        this.pressureLevelText = pressureLevelText;
        this.tvDiastole = tvDiastole;
        this.pulseText = pulseText;
        this.recordTimeText = recordTimeText;
        this.tvSystolic = tvSystolic;
        this.systolicText = systolicText;
        this.viewPager = viewPager;
    }

    /**
     * Abstract, so the subclass decides how a new handler is stored and when the views refresh.
     */
    public abstract void setFragmentHandler(@Nullable BloodPressureDetailFragment.DateClickHandler fragmentHandler);

    public abstract void setViewModel(@Nullable BloodPressureDetailViewModel viewModel);
}
