/*
 * Holds typed references to an empty-state view, a recycler view and a top bar from one layout. It
 * also keeps two @Bindable models, a TopBarModel and a DoctorGuideModel, which concrete subclasses
 * receive through the two abstract setters.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.model.DoctorGuideModel;

public abstract class DoctorGuideTopBarBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected TopBarModel topBarModel;

  @Bindable
  protected DoctorGuideModel doctorGuideModel;

  /**
   * The three views arrive already located by the caller. _localFieldCount tells the base binding
   * how many observable fields it must track for this layout.
   */
  protected DoctorGuideTopBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, MyRecyclerView recyclerView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setDoctorGuideModel(@Nullable DoctorGuideModel doctorGuideModel);
}
