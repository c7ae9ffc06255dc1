/*
 * Base binding for the more-settings screen. The constructor stores a GroupListView and a top bar
 * once. Two bindable variables, a LogoutHandler from MoreSettingFragment and a MoreSettingContract
 * view model, are set only through abstract setters that a subclass supplies.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.my.fragment.MoreSettingFragment;
import com.meldavel.my.viewmodel.MoreSettingContract;

public abstract class MoreSettingBinding extends ViewDataBinding {
  @NonNull
  public final GroupListView groupListView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected MoreSettingFragment.LogoutHandler presenter;

  /**
   * Typed to the contract's ViewModel interface rather than to a concrete class.
   */
  @Bindable
  protected MoreSettingContract.ViewModel viewModel;

  protected MoreSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GroupListView groupListView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupListView = groupListView;
    this.topBar = topBar;
  }

  public abstract void setPresenter(@Nullable MoreSettingFragment.LogoutHandler presenter);

  public abstract void setViewModel(@Nullable MoreSettingContract.ViewModel viewModel);
}
