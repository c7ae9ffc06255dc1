/*
 * Declares the typed handle for a trend-map screen layout. It holds nine views, passed in at
 * construction and kept as final public fields, plus one bindable model slot. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding and then stores
 * each view. Any concrete subclass must implement setHorizontalModel to accept the model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DetailTrendMapHorizontalModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public abstract class DetailTrendMapBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final LinearLayout legendLayout;
    @NonNull
    public final RadioButton dayRadio;
    @NonNull
    public final RadioButton weekRadio;
    @NonNull
    public final RadioButton monthRadio;
    @NonNull
    public final RelativeLayout trendLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final MonitorDetailTrendMap trendMap;
    @Bindable
    protected DetailTrendMapHorizontalModel mHorizontalModel;

    /**
     * Views are matched by position. The three RadioButtons and the two RelativeLayouts share
     * types, so a caller that swaps any of them still compiles but stores the wrong view in that
     * field.
     */
    protected DetailTrendMapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameContainer, ImageView backImage, LinearLayout legendLayout
        , RadioButton dayRadio, RadioButton weekRadio, RadioButton monthRadio
        , RelativeLayout trendLayout, RelativeLayout emptyLayout
        , MonitorDetailTrendMap trendMap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.backImage = backImage;
        this.legendLayout = legendLayout;
        this.dayRadio = dayRadio;
        this.weekRadio = weekRadio;
        this.monthRadio = monthRadio;
        this.trendLayout = trendLayout;
        this.emptyLayout = emptyLayout;
        this.trendMap = trendMap;
    }

    public abstract void setHorizontalModel(@Nullable DetailTrendMapHorizontalModel horizontalModel);
}
