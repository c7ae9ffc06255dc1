/*
 * Declares the state screen's back button, two radio buttons, radio group, top bar and pager, plus
 * two bindable variables: the page-state view model and the tab click handler. The subclass passes
 * the views in through the constructor and implements both setters to store a value and schedule a
 * rebind.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TabBinding extends ViewDataBinding {
    /**
     * The subclass wraps it to serve both radio buttons' click callbacks.
     */
    @Bindable
    protected com.meldavel.found.articledetail.MenstrualStateViewModel pageState;
    /**
     * The subclass reads the top bar back command from it and wraps it as the back button's click
     * callback.
     */
    @Bindable
    protected com.meldavel.found.fragment.MenstrualStateFragment.MenstrualStateClickHandler tabModel;
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.RadioButton firstRadio;
    @NonNull
    public final android.widget.RadioButton secondRadio;
    @NonNull
    public final android.widget.RadioGroup tabGroup;
    @NonNull
    public final com.meldavel.library.view.TopBar topBar;
    @NonNull
    public final com.meldavel.library.view.NoScrollViewPager viewPager;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the tab subclass
     * passes 0.
     */
    protected TabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button backButton
        , android.widget.RadioButton firstRadio
        , android.widget.RadioButton secondRadio
        , android.widget.RadioGroup tabGroup
        , com.meldavel.library.view.TopBar topBar
        , com.meldavel.library.view.NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.tabGroup = tabGroup;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }

    public abstract void setPageState(@Nullable com.meldavel.found.articledetail.MenstrualStateViewModel pageState);
    public abstract void setTabModel(@Nullable com.meldavel.found.fragment.MenstrualStateFragment.MenstrualStateClickHandler tabModel);

}
