/*
 * Wires click listeners on the article detail action bar from two variables, itemState and
 * detailState, with no observed fields. Setters set a dirty bit and request a rebind.
 * executeBindings takes and clears the bits, then for each dirty variable fills a cached listener
 * with the current object and sets it on its view. Each listener class holds one target and
 * forwards onClick to it, and its setValue returns null for a null target, leaving the view
 * without a listener.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.found.articledetail.ChildArticleDetailViewModel;

public class ChildCareArticleDetailBindingImpl extends ChildCareArticleDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The divider is found by id and stored at index 5; it gets no binding.
    sViewsWithIds.put(R.id.view_device_setting_line, 5);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // click listeners, created once and reused on every rebind
  private ShareClickListener shareClickListener;
  private CollectClickListener collectClickListener;
  private ReportClickListener reportClickListener;
  private DetailClickListener detailClickListener;

  // bit 0: detailState, bit 1: itemState, bit 2: full rebind
  private long dirtyFlags = -1L;

  public ChildCareArticleDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: root at 0, the four button layouts at 1 to 4 and the divider at 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ChildCareArticleDetailBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing is observed. Index order here is 2 share, 3 collect, 1
    // feedback, 4 report.
    super(bindingComponent, root, 0
      , (LinearLayout) bindings[2]
      , (LinearLayout) bindings[3]
      , (LinearLayout) bindings[1]
      , (LinearLayout) bindings[4]
      , (View) bindings[5]
      );
    this.layoutShare.setTag(null);
    this.layoutCollect.setTag(null);
    this.layoutFeedback.setTag(null);
    this.layoutReport.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 lies in both masks, 0x5 and 0x6, so every listener is reset.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // presenter carries detailState and viewModel carries itemState. A value of the wrong type
    // throws ClassCastException; an unknown id returns false and changes nothing.
    if (FoundConstants.presenter == variableId) {
      setDetailState((ChildCareArticleDetailActivity.DetailActions) variable);
    }
    else if (FoundConstants.viewModel == variableId) {
      setItemState((ChildArticleDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDetailState(@Nullable ChildCareArticleDetailActivity.DetailActions detailState) {
    this.detailState = detailState;
    synchronized(this) {
      // 0x1 reaches only mask 0x5, the layoutCollect listener.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(FoundConstants.presenter);
    super.requestRebind();
  }
  @Override
  public void setItemState(@Nullable ChildArticleDetailViewModel itemState) {
    this.itemState = itemState;
    synchronized(this) {
      // 0x2 reaches only mask 0x6, the share, feedback and report listeners.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(FoundConstants.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change is accepted.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock; bits set during the bind start another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChildCareArticleDetailActivity.DetailActions detailState = this.detailState;
    ChildArticleDetailViewModel itemState = this.itemState;
    // 0x5 is the detailState bit plus the full rebind bit.
    long detailStateFlags = dirtyFlags & 0x5L;
    CollectClickListener collectListener = null;
    DetailClickListener detailListener;
    // With no dirty bit or a null detailState, the listener stays null, which clears the click
    // handler when the view is updated.
    if (detailStateFlags != 0 && detailState != null) {
      if (detailClickListener == null) {
        detailClickListener = new DetailClickListener();
      }
      // Reuses the same listener object; setValue swaps its target and returns it.
      detailListener = detailClickListener.setValue(detailState);
    } else {
      detailListener = null;
    }
    // 0x6 is the itemState bit plus the full rebind bit. Example: setItemState alone gives flags
    // 0x2, so 0x2 & 0x6 re-wires three views and 0x2 & 0x5 = 0 leaves layoutCollect alone.
    long itemStateFlags = dirtyFlags & 0x6L;
    ShareClickListener shareListener;
    ReportClickListener reportListener;
    if (itemStateFlags != 0 && itemState != null) {
      if (collectClickListener == null) {
        collectClickListener = new CollectClickListener();
      }
      collectListener = collectClickListener.setValue(itemState);
      if (shareClickListener == null) {
        shareClickListener = new ShareClickListener();
      }
      shareListener = shareClickListener.setValue(itemState);
      if (reportClickListener == null) {
        reportClickListener = new ReportClickListener();
      }
      reportListener = reportClickListener.setValue(itemState);
    } else {
      reportListener = null;
      shareListener = null;
    }
    // layoutShare calls onShareClick, layoutFeedback calls onCloseClick and layoutReport calls
    // onCancelClick, all on itemState.
    if (itemStateFlags != 0) {
      this.layoutShare.setOnClickListener(shareListener);
      this.layoutFeedback.setOnClickListener(collectListener);
      this.layoutReport.setOnClickListener(reportListener);
    }
    if (detailStateFlags != 0) {
      // layoutCollect calls shareScreenshot on detailState.
      this.layoutCollect.setOnClickListener(detailListener);
    }
  }
    /**
     * Reads value at click time, so a later setValue on the cached instance retargets a listener
     * that is already attached.
     */
    public static class ShareClickListener implements View.OnClickListener {
        private ChildArticleDetailViewModel value;
        public ShareClickListener setValue(ChildArticleDetailViewModel value) {
            this.value = value;
            // A null target yields a null listener, which detaches the click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onShareClick(view);
        }
    }
    public static class CollectClickListener implements View.OnClickListener {
        private ChildArticleDetailViewModel value;
        public CollectClickListener setValue(ChildArticleDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onCloseClick(view);
        }
    }
    public static class ReportClickListener implements View.OnClickListener {
        private ChildArticleDetailViewModel value;
        public ReportClickListener setValue(ChildArticleDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onCancelClick(view);
        }
    }
    public static class DetailClickListener implements View.OnClickListener {
        private ChildCareArticleDetailActivity.DetailActions value;
        public DetailClickListener setValue(ChildCareArticleDetailActivity.DetailActions value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.shareScreenshot(view);
        }
    }
}
