/*
 * Declares the typed handle for a heart-rate detail layout. Back and share images, a TabLayout and
 * a NoScrollViewPager are kept as final public fields, and a bindable HeartRateDetailModel is
 * stored by subclasses through setHeartRateDetailModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.google.android.material.tabs.TabLayout;

public abstract class HeartRateDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final NoScrollViewPager viewPager;
    @Bindable
    protected HeartRateDetailModel mHeartRateDetailModel;

    /**
     * Views are stored in parameter order. The two ImageViews share a type, so swapping the
     * backImage and shareImage arguments would compile but bind the wrong views.
     */
    protected HeartRateDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backImage, ImageView shareImage, TabLayout tabLayout
        , NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setHeartRateDetailModel(@Nullable HeartRateDetailModel heartRateDetailModel);
}
