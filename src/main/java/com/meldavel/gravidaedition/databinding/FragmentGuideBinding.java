/*
 * Abstract binding for fragment_guide with no variables. A subclass finds the skip button, dot row
 * and pager, and the protected constructor stores them in non-null public fields.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.MyViewPager;

/**
 * Views of fragment_guide, under the names GuideFragment reads: the pager (mvp_guide_pages), the dot
 * row (llyt_guide_dots) and the skip button.
 */
public abstract class FragmentGuideBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGuideSkip;

    @NonNull
    public final LinearLayout guideIndicatorLayout;

    @NonNull
    public final MyViewPager guideViewPager;

    /**
     * The arguments come in the order button, dot row, pager, and the subclass matches that order
     * by casting its mapped array.
     */
    protected FragmentGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button btnGuideSkip, LinearLayout guideIndicatorLayout, MyViewPager guideViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGuideSkip = btnGuideSkip;
        this.guideIndicatorLayout = guideIndicatorLayout;
        this.guideViewPager = guideViewPager;
    }
}
