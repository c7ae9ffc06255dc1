/*
 * Binds the child-care article pager screen. pagerState supplies the top bar's back and search
 * commands, and ChildArticleClassViewModel supplies the tab selection command and an observable
 * emptyIcon. Setters and the icon's change callback set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears those bits and runs only the adapter calls whose masks they
 * hit. emptyIcon is the single observed field, at local id 0.
 */
package com.meldavel.found.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleActivity;
import com.meldavel.found.articledetail.ChildArticleClassViewModel;

public class ChildCareArticleBindingImpl extends ChildCareArticleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The view pager carries no binding expression, so it is found by id and stored at index 4.
    sViewsWithIds.put(R.id.vp_child_article_pager, 4);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // bit 0: emptyIcon, 1: pagerState, 2: viewModel, 3: full rebind
  private long dirtyFlags = -1L;

  public ChildCareArticleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: root at 0, top bar at 1, tabs at 2, empty view at 3 and pager at 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ChildCareArticleBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, used for the emptyIcon registration.
    super(bindingComponent, root, 1
      , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
      , (com.google.android.material.tabs.TabLayout) bindings[2]
      , (com.meldavel.library.view.TopBar) bindings[1]
      , (com.meldavel.library.view.SuperViewPager) bindings[4]
      );
    // Tags of the bound views are cleared after mapping; the pager, found by id, is not touched.
    this.emptyView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tabLayout.setTag(null);
    this.titleBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x8 is in each of the masks 0xa, 0xc and 0xd, so all three bindings rerun.
      dirtyFlags = 0x8L;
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
    // presenter carries pagerState and viewModel the view model. Wrong types throw
    // ClassCastException; unknown ids return false.
    if (FoundConstants.presenter == variableId) {
      setPagerState((ChildCareArticleActivity.ChildCareArticleActions) variable);
    }
    else if (FoundConstants.viewModel == variableId) {
      setViewModel((ChildArticleClassViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPagerState(@Nullable ChildCareArticleActivity.ChildCareArticleActions pagerState) {
    this.pagerState = pagerState;
    synchronized(this) {
      // 0x2 feeds only mask 0xa, so a new pagerState rebinds the top bar alone.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(FoundConstants.presenter);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ChildArticleClassViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x4 feeds masks 0xc and 0xd, so the tab command and the empty icon are re-read from the
      // new view model.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(FoundConstants.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local id 0 is the emptyIcon field registered in executeBindings; any other id reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onChangeIconFlag((ObservableField<Drawable>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIconFlag(ObservableField<Drawable> IconFlag, int fieldId) {
    // Only _all changes mark the icon dirty; other ids are ignored.
    if (fieldId == FoundConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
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
    com.meldavel.found.activity.ChildCareArticleActivity.ChildCareArticleActions pagerState = this.pagerState;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> pagerBackClick = null;
    com.meldavel.framework.binding.command.SafeConsumer viewModelTabSelected = null;
    android.graphics.drawable.Drawable viewModelEmptyIconGet = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> pagerSearchClick = null;
    com.meldavel.found.articledetail.ChildArticleClassViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelEmptyIcon = null;

    // 0xa is the pagerState bit 0x2 plus the full rebind bit 0x8. A null pagerState yields two
    // null commands.
    if ((dirtyFlags & 0xaL) != 0) {

    pagerSearchClick = (((pagerState) != null) ? pagerState.searchClick : null);
    pagerBackClick = (((pagerState) != null) ? pagerState.backClick : null);
    }
    // 0xd is the icon change 0x1, the view model 0x4 and the full rebind 0x8. Example: flags 0x1
    // give 0x1 & 0xd = 0x1, so the drawable is rebound, while 0x1 & 0xc = 0 skips the tab binding.
    if ((dirtyFlags & 0xdL) != 0) {

    viewModelEmptyIcon = (((viewModel) != null) ? viewModel.emptyIcon : null);

    // Re-registers local id 0 against the current view model's emptyIcon, so its changes reach
    // onChangeIconFlag.
    updateRegistration(0, viewModelEmptyIcon);


        viewModelEmptyIconGet = viewModelEmptyIcon != null ? viewModelEmptyIcon.get() : null;
    }
    // 0xc leaves out the icon bit, because the tab command does not depend on the icon.
    if ((dirtyFlags & 0xcL) != 0) {

    viewModelTabSelected = (((viewModel) != null) ? viewModel.tabSelected : null);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, viewModelEmptyIconGet);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // Only the first command is bound; the other two are passed as null.
      com.meldavel.library.util.databinding.bindingadapter.tablayout.TabLayoutBindingAdapter.bindTabCommands(
        this.tabLayout
        , viewModelTabSelected
        , (com.meldavel.framework.binding.command.SafeConsumer) null
        , (com.meldavel.framework.binding.command.SafeConsumer) null
      );
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // The back and search commands both come from pagerState and are null when it is null.
      com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(
        this.titleBar
        , pagerBackClick
        , pagerSearchClick
      );
    }
  }
}
