/*
 * Declares the binding type for a screen with a group list view and two bindable variables, a top
 * bar model and a baby vaccine item model; subclasses implement both setters.
 */
package com.meldavel.vaccine.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.vaccine.model.BabyVaccineItemModel;

public abstract class BabyVaccineItemBinding extends ViewDataBinding {
  @NonNull
  public final GroupListView groupListView;

  @Bindable
  protected TopBarModel topBarModel;

  @Bindable
  protected BabyVaccineItemModel babyVaccineItem;

  /**
   * The local field count tells the base class how many observable slots the subclass may register
   * listeners in.
   */
  protected BabyVaccineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GroupListView groupListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupListView = groupListView;
  }

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setBabyVaccineItem(@Nullable BabyVaccineItemModel babyVaccineItem);
}
