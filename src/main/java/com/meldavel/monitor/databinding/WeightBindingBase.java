/*
 * Carries the final view fields of a weight measuring layout (buttons, ruler, progress bar and
 * text views) together with a click handler and a BMI view model as bindable variables. A concrete
 * subclass resolves the views and hands them to the constructor in a fixed order. The handler and
 * model are set later through the abstract setters, which the subclass implements.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.meldavel.monitor.fragment.WeightFragment;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.monitor.viewmodel.BmiViewModel;

/**
 * Base of the weight measuring page (fragment_weight): the views the binding sets and the fragment reads, and its handler and view model.
 */
public abstract class WeightBindingBase extends ViewDataBinding {

    @NonNull
    public final Button btnReweigh;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final ImageView ivWeightSwitch;

    @NonNull
    public final LinearLayout llHint;

    @NonNull
    public final LinearLayout llUser;

    @NonNull
    public final MyProgressBar proBarWeight;

    @NonNull
    public final RelativeLayout rlWeigh;

    @NonNull
    public final DecimalScaleRulerView rulerWeight;

    @NonNull
    public final TextView tvBmi;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvWeight;

    /**
     * Unlike the other bases, these two fields keep an m prefix while their setters drop it, so a
     * subclass storing them writes mWeightFragment and mViewModel.
     */
    @Bindable
    protected WeightFragment.ClickHandler mWeightFragment;

    @Bindable
    protected BmiViewModel mViewModel;

    /**
     * btnReweigh and btnSave are both Buttons and six TextViews sit in a row, so a swap in the
     * subclass's call compiles and binds the wrong view.
     */
    protected WeightBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnReweigh,
            Button btnSave,
            ImageView ivWeightSwitch,
            LinearLayout llHint,
            LinearLayout llUser,
            MyProgressBar proBarWeight,
            RelativeLayout rlWeigh,
            DecimalScaleRulerView rulerWeight,
            TextView tvBmi,
            TextView tvProgress,
            TextView tvStatus,
            TextView tvTitle,
            TextView tvUserName,
            TextView tvWeight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReweigh = btnReweigh;
        this.btnSave = btnSave;
        this.ivWeightSwitch = ivWeightSwitch;
        this.llHint = llHint;
        this.llUser = llUser;
        this.proBarWeight = proBarWeight;
        this.rlWeigh = rlWeigh;
        this.rulerWeight = rulerWeight;
        this.tvBmi = tvBmi;
        this.tvProgress = tvProgress;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
        this.tvUserName = tvUserName;
        this.tvWeight = tvWeight;
    }

    public abstract void setWeightFragment(@Nullable WeightFragment.ClickHandler mWeightFragment);

    public abstract void setViewModel(@Nullable BmiViewModel mViewModel);
}
