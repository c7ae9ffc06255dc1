/*
 * Declares the views and bindable variables for the fetal monitor map layout and leaves the
 * variable setters to FetalMonitorMapBindingImpl. The six view fields are final and set once by
 * the constructor from the slots the subclass resolves. The three protected fields hold the
 * current top bar model, map model and click commands, which the subclass reads when it rebinds.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.activity.FetalMonitorMapActivity;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.atlas.AtlasOrdinateView;
import com.meldavel.framework.view.MyHorizontalScrollView;
import com.meldavel.library.atlas.AtlasView;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.FloatBar;
import com.meldavel.library.view.TopBar;

public abstract class FetalMonitorMapBinding extends ViewDataBinding {
  @NonNull
  public final AtlasOrdinateView aovFetalHeartChartAtlasOrdinate;

  @NonNull
  public final AtlasView atalasView;

  @NonNull
  public final FloatBar floatBar;

  @NonNull
  public final FrameLayout frlytFetalHeartChartAtalasHolder;

  @NonNull
  public final MyHorizontalScrollView scrollView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected TopBarModel mTopBarModel;

  @Bindable
  protected FetalMonitorMapModel mFetalMonitorMapModel;

  /**
   * Holds the activity's ClickCommands, whose consumers and suppliers are wired to the atlas,
   * float bar, scroll view and top bar.
   */
  @Bindable
  protected FetalMonitorMapActivity.ClickCommands mMapState;

  /**
   * _localFieldCount is the number of observable variables the subclass tracks, and the views
   * arrive already cast from its slot array.
   */
  protected FetalMonitorMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AtlasOrdinateView aovFetalHeartChartAtlasOrdinate, AtlasView atalasView, FloatBar floatBar,
      FrameLayout frlytFetalHeartChartAtalasHolder, MyHorizontalScrollView scrollView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aovFetalHeartChartAtlasOrdinate = aovFetalHeartChartAtlasOrdinate;
    this.atalasView = atalasView;
    this.floatBar = floatBar;
    this.frlytFetalHeartChartAtalasHolder = frlytFetalHeartChartAtalasHolder;
    this.scrollView = scrollView;
    this.topBar = topBar;
  }

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setFetalMonitorMapModel(@Nullable FetalMonitorMapModel fetalMonitorMapModel);

  public abstract void setMapState(@Nullable FetalMonitorMapActivity.ClickCommands mapState);
}
