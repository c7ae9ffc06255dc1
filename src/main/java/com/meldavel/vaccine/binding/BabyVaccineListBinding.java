/*
 * Declares the binding type for a vaccine list screen, exposing an empty view and holding a top
 * bar model and a baby vaccine list model as bindable variables; subclasses implement both
 * setters.
 */
package com.meldavel.vaccine.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.vaccine.model.BabyVaccineListModel;

public abstract class BabyVaccineListBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @Bindable
  protected TopBarModel topBarModel;

  @Bindable
  protected BabyVaccineListModel babyVaccineList;

  /**
   * The local field count sets how many observable slots the subclass registers listeners in.
   */
  protected BabyVaccineListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
  }

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setBabyVaccineList(@Nullable BabyVaccineListModel babyVaccineList);
}
