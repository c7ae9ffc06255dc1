/*
 * Declares the monitor data tab layout's prompt layer, tab strip and view pager as final fields
 * that callers use directly. The layout has no variables.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.SuperViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class MonitorDataTabBinding extends ViewDataBinding {
  @NonNull
  public final PromptLayer plMonitorDataPrompt;

  @NonNull
  public final TabLayout tabNavigation;

  @NonNull
  public final SuperViewPager vpDataPager;

  protected MonitorDataTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PromptLayer plMonitorDataPrompt, TabLayout tabNavigation, SuperViewPager vpDataPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.plMonitorDataPrompt = plMonitorDataPrompt;
    this.tabNavigation = tabNavigation;
    this.vpDataPager = vpDataPager;
  }
}
