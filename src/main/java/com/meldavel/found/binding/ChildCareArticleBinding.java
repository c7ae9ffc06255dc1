/*
 * Declares the view fields and two bindable variables for the child-care article pager screen; a
 * subclass fills them in and implements the two setters.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.activity.ChildCareArticleActivity;
import com.meldavel.found.articledetail.ChildArticleClassViewModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.SuperViewPager;
import com.meldavel.library.view.TopBar;
import com.google.android.material.tabs.TabLayout;

/**
 * The public final view fields are assigned once in the constructor from what the subclass passes.
 */
public abstract class ChildCareArticleBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBar titleBar;

  @NonNull
  public final SuperViewPager viewPager;

  /**
   * View model behind the tab selection and empty-view icon bindings, set through setViewModel.
   */
  @Bindable
  protected ChildArticleClassViewModel viewModel;

  /**
   * Supplies the top bar's back and search commands.
   */
  @Bindable
  protected ChildCareArticleActivity.ChildCareArticleActions pagerState;

  /**
   * Each view argument is stored as given, and _localFieldCount is handed to ViewDataBinding to
   * size the observable fields the subclass may register.
   */
  protected ChildCareArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, TabLayout tabLayout, TopBar titleBar,
      SuperViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable ChildArticleClassViewModel viewModel);

  public abstract void setPagerState(@Nullable ChildCareArticleActivity.ChildCareArticleActions pagerState);

}
