/*
 * Base binding exposing a TabLayout and a ViewPager as public final fields, so a screen can link
 * pager and tabs without looking the views up.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_order_manage: the order tabs and their pager.
 */
public abstract class PayTabsBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * The subclass finds both views first; this constructor only stores them after ViewDataBinding
     * is set up.
     */
    protected PayTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
