/*
 * Carries a submit button, two radio buttons in a radio group, a top bar and a pager as final
 * public fields, set in the constructor from views already located. Beside them it declares two
 * protected bindable variables, a fragment handler and a MenstrualPagerViewModel, which change
 * only through the abstract setters a subclass implements.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.articledetail.MenstrualPagerViewModel;
import com.meldavel.found.fragment.MenstruationInfoFragment;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.view.TopBar;

/**
 * Holds the menstruation info screen's views and the handler and view model that the Impl
 * subclass binds to them.
 */
public abstract class MenstruationInfoBinding extends ViewDataBinding {

    @NonNull
    public final Button submitButton;
    @NonNull
    public final RadioButton firstRadio;
    @NonNull
    public final RadioButton secondRadio;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final NoScrollViewPager pager;
    /**
     * Set only through setHandler; in MenstruationInfoBindingImpl it supplies the submit button's
     * click and the top bar's back command.
     */
    @Bindable
    protected MenstruationInfoFragment.MenstruationInfoHandler handler;
    /**
     * In MenstruationInfoBindingImpl this model receives the clicks of both radio buttons.
     */
    @Bindable
    protected MenstrualPagerViewModel viewModel;

    /**
     * Views are stored in the order received; MenstruationInfoBindingImpl passes them from its
     * mapped array in this same order.
     */
    protected MenstruationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton, RadioButton firstRadio, RadioButton secondRadio, RadioGroup radioGroup, TopBar topBar, NoScrollViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.radioGroup = radioGroup;
        this.topBar = topBar;
        this.pager = pager;
    }

    public abstract void setHandler(@Nullable MenstruationInfoFragment.MenstruationInfoHandler handler);

    public abstract void setViewModel(@Nullable MenstrualPagerViewModel viewModel);

}
