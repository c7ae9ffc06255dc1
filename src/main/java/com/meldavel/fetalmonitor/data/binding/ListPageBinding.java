/*
 * Declares the view handles and two bindable variables for a list page layout. Storing a variable
 * and scheduling a rebind is left to the subclass's setters.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.monitor.MonitorDataSelectFragment.SelectionClickHandlers;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataViewModel;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;

public abstract class ListPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView titleView;

  /**
   * Supplies the reload, back, refresh and load-more commands read during binding. When it is
   * null, null commands are passed to the click and refresh adapters.
   */
  @Bindable
  protected SelectionClickHandlers pageState;

  @Bindable
  protected MonitorDataViewModel viewModel;

  /**
   * _localFieldCount sizes the table of observable slots that the subclass fills through
   * updateRegistration.
   */
  protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listLayout, MyRecyclerView recyclerView, TopBar topBar, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.titleView = titleView;
  }

  public abstract void setPageState(@Nullable SelectionClickHandlers pageState);

  public abstract void setViewModel(@Nullable MonitorDataViewModel viewModel);
}
