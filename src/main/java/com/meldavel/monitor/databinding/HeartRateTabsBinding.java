/*
 * Abstract binding for a heart-rate tab layout. It exposes its pie chart, empty indicator view and
 * tab layout as non-null public fields and holds a bindable heart-rate model. A concrete subclass
 * supplies the views through the constructor and implements setHeartRateModel to store the model
 * and refresh them.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.meldavel.monitor.view.MonitorDetailPieChartView;
import com.google.android.material.tabs.TabLayout;

public abstract class HeartRateTabsBinding extends ViewDataBinding{


    @NonNull
    public final MonitorDetailPieChartView pieChartView;

    @NonNull
    public final EmptyViewForIndicator emptyView;

    @NonNull
    public final TabLayout tabLayout;

    @Bindable
    protected HeartRateDetailModel mHeartRateModel;

    /**
     * _localFieldCount is passed straight to the base binding, where it sizes the set of
     * observable slots the subclass can register.
     */
    protected HeartRateTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MonitorDetailPieChartView pieChartView
, EmptyViewForIndicator emptyView
, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
                this.pieChartView = pieChartView;
                this.emptyView = emptyView;
                this.tabLayout = tabLayout;
            }

            public abstract void setHeartRateModel(@Nullable HeartRateDetailModel HeartRateModel);

        }
