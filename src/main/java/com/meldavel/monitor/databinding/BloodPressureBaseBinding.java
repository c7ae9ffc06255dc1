/*
 * Declares the view references and two bindable variables, a BloodPressureViewModel and a
 * BloodPressureClickHandler, for a blood pressure screen binding. A concrete subclass finds the
 * views, hands them to the protected constructor, and implements setViewModel and setFragment to
 * store the variables for its binding pass. Each view field is final and written once, in the
 * constructor, so the binding always points at the views it was created with.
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

import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.view.DecimalScaleRulerViewBloodPressure;
import com.meldavel.library.view.MyProgressBar;

public abstract class BloodPressureBaseBinding extends ViewDataBinding  {

    @NonNull
    public final Button btnStart;
    @NonNull
    public final Button btnStop;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final ImageView ivSwitch;
    @NonNull
    public final LinearLayout llResult;
    @NonNull
    public final MyProgressBar pbBloodPressure;
    @NonNull
    public final RelativeLayout rlStart;
    @NonNull
    public final RelativeLayout rlDiastolic;
    @NonNull
    public final RelativeLayout rlPulse;
    @NonNull
    public final RelativeLayout rlSwitch;
    @NonNull
    public final RelativeLayout rlSystolic;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final DecimalScaleRulerView rulerView;
    @NonNull
    public final DecimalScaleRulerViewBloodPressure rulerViewBloodPressure;
    @NonNull
    public final TextView tvUnitName;
    @NonNull
    public final TextView tvDiastolic;
    @NonNull
    public final TextView tvPulse;
    @NonNull
    public final TextView tvPulseName;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView tvValue;
    @NonNull
    public final TextView tvValueName;
    @NonNull
    public final TextView tvSystolic;
    @NonNull
    public final View viewBottom;
    // variables
    @Bindable
    protected com.meldavel.monitor.viewmodel.BloodPressureViewModel viewModel;
    @Bindable
    protected com.meldavel.monitor.fragment.BloodPressureFragment.BloodPressureClickHandler fragment;

    /**
     * Arguments are positional, and their order is not the field order: ivSwitch comes before
     * viewDivider, for instance. The six RelativeLayout and eight TextView parameters share types,
     * so a subclass that passes two of them in swapped positions still compiles but wires, for
     * example, the diastolic view into tvSystolic.
     */
    protected BloodPressureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       Button btnStart, Button btnStop, ImageView ivSwitch, View viewDivider,
                                       LinearLayout llResult,
                                       MyProgressBar pbBloodPressure,
                                       RelativeLayout rlStart, RelativeLayout rlDiastolic,
                                       RelativeLayout rlPulse, RelativeLayout rlSwitch,
                                       RelativeLayout rlSystolic, RelativeLayout rlTitle,
                                       DecimalScaleRulerView rulerView,
                                       DecimalScaleRulerViewBloodPressure rulerViewBloodPressure,
                                       TextView tvUnitName, TextView tvDiastolic,
                                       TextView tvPulse, TextView tvPulseName,
                                       TextView tvUnit, TextView tvValue,
                                       TextView tvValueName, TextView tvSystolic, View viewBottom) {
        // _localFieldCount fixes how many observable slots the subclass may register through
        // updateRegistration; it is passed straight to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnStart = btnStart;
        this.btnStop = btnStop;
        // viewDivider and viewBottom are typed as plain View, so any view passed for them
        // compiles, unlike the typed widgets around them.
        this.viewDivider = viewDivider;
        this.ivSwitch = ivSwitch;
        this.llResult = llResult;
        this.pbBloodPressure = pbBloodPressure;
        this.rlStart = rlStart;
        this.rlDiastolic = rlDiastolic;
        this.rlPulse = rlPulse;
        this.rlSwitch = rlSwitch;
        this.rlSystolic = rlSystolic;
        this.rlTitle = rlTitle;
        this.rulerView = rulerView;
        this.rulerViewBloodPressure = rulerViewBloodPressure;
        this.tvUnitName = tvUnitName;
        this.tvDiastolic = tvDiastolic;
        this.tvPulse = tvPulse;
        this.tvPulseName = tvPulseName;
        this.tvUnit = tvUnit;
        this.tvValue = tvValue;
        this.tvValueName = tvValueName;
        this.tvSystolic = tvSystolic;
        this.viewBottom = viewBottom;
    }
    public abstract void setViewModel(@Nullable com.meldavel.monitor.viewmodel.BloodPressureViewModel viewModel);

    public abstract void setFragment(@Nullable com.meldavel.monitor.fragment.BloodPressureFragment.BloodPressureClickHandler fragment);
}
