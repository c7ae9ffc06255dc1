/*
 * Declares the binding for a blood-sugar measuring screen. It keeps final references to the views
 * taken from the inflated layout, plus two bindable variables: a measuring view model and a
 * fragment click handler. Concrete subclasses supply the two abstract setters for those variables.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.BloodSugerCircleView;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.monitor.fragment.BloodSugarFragment;
import com.meldavel.monitor.viewmodel.BloodSugarMeasureViewModel;

public abstract class FragmentBloodSugarBinding extends ViewDataBinding {

    /**
     * All view fields are final and assigned once in the constructor, so each binding stays tied
     * to the views of a single inflated layout.
     */
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final BloodSugerCircleView circleView;
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout centerLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final RadioButton radioOne;
    @NonNull
    public final RadioButton radioTwo;
    @NonNull
    public final RadioButton radioThree;
    @NonNull
    public final RadioButton radioFour;
    @NonNull
    public final RadioButton radioFive;
    @NonNull
    public final RadioButton radioSix;
    @NonNull
    public final RelativeLayout rulerLayout;
    @NonNull
    public final DecimalScaleRulerView scaleRuler;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView unitText;
    /**
     * Held for subclasses and assigned through setViewModel and setFragment.
     */
    @Bindable
    protected BloodSugarMeasureViewModel viewModel;
    @Bindable
    protected BloodSugarFragment.BloodSugarClickHandler fragment;

    /**
     * bindRoot goes to ViewDataBinding as its third argument, the count of observed local fields.
     * The remaining arguments are stored in order, so three to six, relativeLayout, rulerView, txt
     * and txtview become radioThree to radioSix, rulerLayout, scaleRuler, valueText and unitText.
     */
    protected FragmentBloodSugarBinding(Object bindingComponent, View view, int bindRoot, Button first, Button second, BloodSugerCircleView circle, EmptyViewForIndicator emptyViewForIndicator, ImageView imageView, LinearLayout left, LinearLayout center, LinearLayout right, RadioButton radioOne, RadioButton radioTwo, RadioButton three, RadioButton four, RadioButton five, RadioButton six, RelativeLayout relativeLayout, DecimalScaleRulerView rulerView, TextView txt, TextView txtview) {
        super(bindingComponent, view, bindRoot);
        this.firstButton = first;
        this.secondButton = second;
        this.circleView = circle;
        this.emptyView = emptyViewForIndicator;
        this.imageView = imageView;
        this.leftLayout = left;
        this.centerLayout = center;
        this.rightLayout = right;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = three;
        this.radioFour = four;
        this.radioFive = five;
        this.radioSix = six;
        this.rulerLayout = relativeLayout;
        this.scaleRuler = rulerView;
        this.valueText = txt;
        this.unitText = txtview;
    }

    public abstract void setViewModel(@Nullable BloodSugarMeasureViewModel viewModel);

    public abstract void setFragment(@Nullable BloodSugarFragment.BloodSugarClickHandler fragment);
}
