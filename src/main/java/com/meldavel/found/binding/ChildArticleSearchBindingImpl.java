/*
 * Binds the article search screen's views to a handler and an ArticleSearchViewModel. Setters and
 * observable-field callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock, then updates just the views whose masks
 * intersect them. The view model's resultVisible, keywordVisible and emptyIcon fields are observed
 * as local fields 0, 1 and 2, so their changes arrive through onFieldChange. The handler supplies
 * the clear and back click commands, and the view model supplies the search input command.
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
import com.meldavel.found.activity.ChildArticleSearchActivity;
import com.meldavel.found.articledetail.ArticleSearchViewModel;

public class ChildArticleSearchBindingImpl extends ChildArticleSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The search box container has no binding expression, so it is located by id and stored at
    // index 6 of the bindings array, where the constructor reads it as the LinearLayout.
    sViewsWithIds.put(R.id.llyt_article_search_box, 6);
  }

  // views
  @NonNull
  private final RelativeLayout rootView;

  // bits 0-2: observed fields, 3: handler, 4: viewModel, 5: full rebind
  private long dirtyFlags = -1L;

  public ChildArticleSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots hold the root at index 0, the five bound views at 1 through 5 and the id-mapped
    // container at 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ChildArticleSearchBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields, one for each observable field registered in executeBindings under ids 0,
    // 1 and 2.
    super(bindingComponent, root, 3
      , (com.meldavel.library.view.LoadMoreRecyclerView) bindings[4]
      , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[5]
      , (android.widget.LinearLayout) bindings[6]
      , (com.meldavel.library.view.MediaclHistoryView) bindings[3]
      , (com.meldavel.library.view.edittext.MyEditText) bindings[2]
      , (com.meldavel.library.view.TopBar) bindings[1]
      );
    // Clears the tags that mapBindings used to locate each bound view.
    this.recyclerView.setTag(null);
    this.emptyView.setTag(null);
    this.rootView = (RelativeLayout) bindings[0];
    this.rootView.setTag(null);
    this.historyView.setTag(null);
    this.searchInput.setTag(null);
    this.topBar.setTag(null);
    setRootTag(root);
    // Schedules the first bind of every view, so views whose variables are still unset get null
    // commands and GONE visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is part of every mask tested in executeBindings, so a full invalidation refreshes all
      // five view updates.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including bits set by observed-field changes.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // presenter carries the handler and viewModel the view model. A value of the wrong type
    // throws ClassCastException.
    if (FoundConstants.presenter == variableId) {
      setHandler((ChildArticleSearchActivity.ChildArticleSearchActions) variable);
    }
    else if (FoundConstants.viewModel == variableId) {
      setViewModel((ArticleSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable ChildArticleSearchActivity.ChildArticleSearchActions handler) {
    // Bit 0x8 feeds the 0x38 and 0x28 masks, so a new handler rebinds the search input and the top
    // bar but not the visibility or icon bindings.
    this.handler = handler;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(FoundConstants.presenter);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ArticleSearchViewModel viewModel) {
    // Bit 0x10 feeds masks 0x38, 0x31, 0x32 and 0x34, so a new view model re-reads each of its
    // fields and moves the three field registrations onto the new object's fields.
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(FoundConstants.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local ids match the updateRegistration calls: 0 is resultVisible, 1 is keywordVisible
    // and 2 is emptyIcon. Go by the bit each handler sets (0x1, 0x2, 0x4) rather than by its name.
    switch (localFieldId) {
      case 0 :
        return onChangeVisibleFlag((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeEmptyFlag((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeIconFlag((ObservableField<Drawable>) object, fieldId);
    }
    return false;
  }
  /**
   * Reached for local id 0, the resultVisible field; bit 0x1 drives the recycler view's
   * visibility.
   */
  private boolean onChangeVisibleFlag(ObservableField<Boolean> VisibleFlag, int fieldId) {
    // Only a change reported under _all marks the field dirty; any other property id is
    // ignored.
    if (fieldId == FoundConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Reached for local id 1, the keywordVisible field; bit 0x2 drives the history view's
   * visibility.
   */
  private boolean onChangeEmptyFlag(ObservableField<Boolean> EmptyFlag, int fieldId) {
    if (fieldId == FoundConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Reached for local id 2, the emptyIcon field; bit 0x4 drives the empty view drawable.
   */
  private boolean onChangeIconFlag(ObservableField<Drawable> IconFlag, int fieldId) {
    if (fieldId == FoundConstants._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and zeroes the shared flags in one locked step, so a change arriving mid-bind sets
    // fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.meldavel.found.activity.ChildArticleSearchActivity.ChildArticleSearchActions handler = this.handler;
    com.meldavel.found.articledetail.ArticleSearchViewModel viewModel = this.viewModel;
    android.graphics.drawable.Drawable viewModelEmptyIconGet = null;
    boolean viewModelCurDataResultVisibleInt = false;
    com.meldavel.framework.binding.command.SafeConsumer viewModelSearchInput = null;
    com.meldavel.framework.binding.command.SafeConsumer handlerClearClick = null;
    com.meldavel.framework.binding.command.SafeConsumer handlerBackClick = null;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelResultVisible = null;
    java.lang.Boolean viewModelCurDataResultVisibleGet = null;
    int viewModelCurDataKeywordVisibleViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelKeywordVisible = null;
    int viewModelCurDataResultVisibleViewVISIBLEViewGONE = 0;
    boolean viewModelCurDataKeywordVisibleInt = false;
    androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelEmptyIcon = null;
    java.lang.Boolean viewModelCurDataKeywordVisibleGet = null;

    // 0x38 means handler, view model or full rebind. Example: setHandler alone leaves 0x8, and 0x8
    // & 0x38 = 0x8, so the search input commands are re-read while the 0x31 visibility block is
    // skipped.
    if ((dirtyFlags & 0x38L) != 0) {
        viewModelSearchInput = (((viewModel) != null) ? viewModel.searchInput : null);

        handlerClearClick = (((handler) != (null)) ? handler.clearClick : null);
    }
    // 0x28 leaves out the view-model bit, because the back command comes only from the handler.
    if ((dirtyFlags & 0x28L) != 0) {

        handlerBackClick = (((handler) != (null)) ? handler.backClick : null);
    }
    // 0x31 adds bit 0x1, so a change to resultVisible alone re-reads just this field.
    if ((dirtyFlags & 0x31L) != 0) {

                    viewModelResultVisible = viewModel != null ? viewModel.resultVisible : null;

        // Ties local field id 0 to the current resultVisible object, so its later changes come
        // back through onFieldChange.
        updateRegistration(0, viewModelResultVisible);


        viewModelCurDataResultVisibleGet = viewModelResultVisible != null ? viewModelResultVisible.get() : null;
        // safeUnbox maps a null Boolean to false, so with no view model or an unset field the list
        // is GONE.
        viewModelCurDataResultVisibleInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCurDataResultVisibleGet) ;
      if((dirtyFlags & 0x31L) != 0) {
        if(viewModelCurDataResultVisibleInt) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
      }
        viewModelCurDataResultVisibleViewVISIBLEViewGONE = viewModelCurDataResultVisibleInt ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // 0x32 covers a keywordVisible change (0x2), a view model change or a full rebind; the field
    // is registered as local id 1.
    if ((dirtyFlags & 0x32L) != 0) {

                    viewModelKeywordVisible = viewModel != null ? viewModel.keywordVisible : null;

        updateRegistration(1, viewModelKeywordVisible);


        viewModelCurDataKeywordVisibleGet = viewModelKeywordVisible != null ? viewModelKeywordVisible.get() : null;
        viewModelCurDataKeywordVisibleInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCurDataKeywordVisibleGet) ;
      if((dirtyFlags & 0x32L) != 0) {
        if(viewModelCurDataKeywordVisibleInt) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x40L;
        }
      }
        // true gives VISIBLE for the history view, and false or null gives GONE.
        viewModelCurDataKeywordVisibleViewVISIBLEViewGONE = viewModelCurDataKeywordVisibleInt ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // 0x34 covers an emptyIcon change, a view model change or a full rebind; a null field or a
    // null value passes null to the adapter.
    if ((dirtyFlags & 0x34L) != 0) {

        viewModelEmptyIcon = (((viewModel) != null) ? viewModel.emptyIcon : null);

        updateRegistration(2, viewModelEmptyIcon);


        viewModelEmptyIconGet = viewModelEmptyIcon != null ? viewModelEmptyIcon.get() : null;
    }
    if ((dirtyFlags & 0x38L) != 0) {
      // Passes the handler's clear command and the view model's input command; the fourth argument
      // is a literal null here.
      com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(
        this.searchInput
        , handlerClearClick
        , viewModelSearchInput
        , (com.meldavel.framework.binding.command.SafeFunction) null
      );
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.recyclerView.setVisibility(viewModelCurDataResultVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      // Only the back command is bound; the second command is passed as null.
      com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(
        this.topBar
        , handlerBackClick
        , (com.meldavel.framework.binding.command.SafeConsumer) null
      );
    }
    if ((dirtyFlags & 0x32L) != 0) {
      this.historyView.setVisibility(viewModelCurDataKeywordVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, viewModelEmptyIconGet);
    }
  }
}
