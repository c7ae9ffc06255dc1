/*
 * Declares the binding for a screenshot screen: a face ImageView and description text, a
 * ScreenShortView inside a RelativeLayout, a RecyclerView and a TabLayout, all final and set by
 * the protected constructor. Two bindable models feed it, a TopBarModel and a ScreenShortModel.
 * They are not constructor arguments; they arrive later through the abstract setters, which a
 * subclass must implement.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.ui.screenshort.model.ScreenShortModel;
import com.meldavel.library.ui.screenshort.view.ScreenShortView;
import com.google.android.material.tabs.TabLayout;

public abstract class ScreenShortBinding extends ViewDataBinding {
  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final ScreenShortView screenShortView;

  @NonNull
  public final RelativeLayout screenShortLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView faceDescText;

  /**
   * Protected so that a subclass can read the current model when binding. The setters accept null
   * for either model.
   */
  @Bindable
  protected TopBarModel topBarModel;

  @Bindable
  protected ScreenShortModel screenShortModel;

  protected ScreenShortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView faceImage, ScreenShortView screenShortView, RelativeLayout screenShortLayout,
      RecyclerView recyclerView, TabLayout tabLayout, TextView faceDescText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceImage = faceImage;
    this.screenShortView = screenShortView;
    this.screenShortLayout = screenShortLayout;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.faceDescText = faceDescText;
  }

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setScreenShortModel(@Nullable ScreenShortModel screenShortModel);
}
