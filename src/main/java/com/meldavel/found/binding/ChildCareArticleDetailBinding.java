/*
 * Declares the bound views for the article detail action bar (share, collect, feedback and report
 * layouts plus a divider) and two bindable variables; a subclass wires the click listeners from
 * them.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.found.articledetail.ChildArticleDetailViewModel;

public abstract class ChildCareArticleDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutCollect;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final View divider;

  /**
   * Target of the share, feedback and report listeners in the subclass.
   */
  @Bindable
  protected ChildArticleDetailViewModel itemState;

  /**
   * Target of the listener on layoutCollect.
   */
  @Bindable
  protected ChildCareArticleDetailActivity.DetailActions detailState;

  /**
   * Views are stored exactly as passed; the subclass decides which bindings index goes to which
   * field.
   */
  protected ChildCareArticleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutShare, LinearLayout layoutCollect, LinearLayout layoutFeedback,
      LinearLayout layoutReport, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutShare = layoutShare;
    this.layoutCollect = layoutCollect;
    this.layoutFeedback = layoutFeedback;
    this.layoutReport = layoutReport;
    this.divider = divider;
  }

  public abstract void setItemState(@Nullable ChildArticleDetailViewModel itemState);

  public abstract void setDetailState(@Nullable ChildCareArticleDetailActivity.DetailActions detailState);

}
