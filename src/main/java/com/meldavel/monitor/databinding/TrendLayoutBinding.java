/*
 * Abstract base for the trend layout binding. It exposes the empty view, the previous, next and
 * zoom buttons and the trend map as public final fields, set once through the constructor. The
 * bindable HeartRateDetailModel is kept in a protected field. TrendLayoutBindingImpl supplies the
 * views from the inflated layout and implements setHeartRateDetail to store the model and schedule
 * a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public abstract class TrendLayoutBinding extends ViewDataBinding {
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final ImageView prevButton;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView zoomButton;
    @NonNull
    public final MonitorDetailTrendMap trendMap;
    @Bindable
    protected HeartRateDetailModel heartRateDetail;

    /**
     * The views arrive already cast by the subclass, and the local field count is passed straight
     * to ViewDataBinding.
     */
    protected TrendLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyViewForIndicator emptyView, ImageView prevButton, ImageView nextButton, ImageView zoomButton,
            MonitorDetailTrendMap trendMap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.zoomButton = zoomButton;
        this.trendMap = trendMap;
    }

    public abstract void setHeartRateDetail(@Nullable HeartRateDetailModel heartRateDetail);
}
