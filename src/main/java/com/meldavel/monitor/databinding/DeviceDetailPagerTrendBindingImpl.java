/*
 * Binds a trend pager layout: the title TextView shows the model's observable trendTitle and the
 * trend icon gets the model's click listener, while the chart and footer are only looked up by id.
 * dirtyFlags records what changed and is set by setTrendModel, by a change to the observed title,
 * or by invalidateAll. executeBindings takes and clears the flags under the lock and chooses what
 * to refresh from the bits. A title change alone updates only the text, while a new model or a
 * full rebind also reapplies the click listener.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.DeviceDetailPagerTrendModel;

public class DeviceDetailPagerTrendBindingImpl extends DeviceDetailPagerTrendBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tcv_trend_chart, 3);
    // The chart and footer have ids only and sit at indices 3 and 4; the root, title and icon are
    // tagged views at indices 0, 1 and 2.
    sViewsWithIds.put(R.id.fl_trend_footer, 4);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TextView trendTitleView;

  // Bit 0: trend title changed, bit 1: model set, bit 2: full rebind
  private long dirtyFlags = -1L;

  public DeviceDetailPagerTrendBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                           @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DeviceDetailPagerTrendBindingImpl(DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
    // One local field: the trendTitle observable, held in registration slot 0.
    super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.meldavel.monitor.view.trendview.MonitorDetailTrendMap) bindings[3]
    );
    this.trendIcon.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.trendTitleView = (TextView) bindings[1];
    this.trendTitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 4 is bit 2 alone, which both masks in executeBindings treat as refresh-all.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.model == variableId) {
      setTrendModel((DeviceDetailPagerTrendModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrendModel(@Nullable DeviceDetailPagerTrendModel TrendModel) {
    this.trendModel = TrendModel;
    synchronized(this) {
      this.dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTrendTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onTrendTitleChanged(androidx.databinding.ObservableField<java.lang.String> trendModelTrendTitle, int fieldId) {
    // Only a whole-field change marks bit 0; returning true lets ViewDataBinding schedule a
    // rebind.
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        this.dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String trendModelTrendTitleGet = null;
    final DeviceDetailPagerTrendModel trendModel = this.trendModel;
    android.view.View.OnClickListener trendModelOnClickListener = null;
    long dirtyFlagsOrInvalidated = (dirtyFlags & 0x7L);
    if (dirtyFlagsOrInvalidated != 0) {
      androidx.databinding.ObservableField<java.lang.String> trendModelTrendTitle = null;
      if (trendModel != null) {
        trendModelTrendTitle = trendModel.trendTitle;
      }
      // Moves the listener onto the current model's title field, or removes it when there is none,
      // so later edits to a replaced model's title are ignored.
      updateRegistration(0, trendModelTrendTitle);
      if (trendModelTrendTitle != null) {
        trendModelTrendTitleGet = trendModelTrendTitle.get();
      }
    }
    // Mask 6 covers model set and full rebind but not the title bit. For example, flags of 1 give
    // 0 here and the listener is left as it was, while flags of 6 reapply it, or set it to null
    // when the model is null.
    if ((dirtyFlags & 0x6L) != 0) {
      if (trendModel != null) {
        trendModelOnClickListener = trendModel.getOnClickListener();
      }
      if ((dirtyFlags & 0x6L) != 0) {
        this.trendIcon.setOnClickListener(trendModelOnClickListener);
      }
    }
    if ((dirtyFlagsOrInvalidated) != 0) {
      // A null model or title passes null text to the adapter.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trendTitleView, trendModelTrendTitleGet);
    }
  }
}
