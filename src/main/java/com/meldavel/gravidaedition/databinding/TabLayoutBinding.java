/*
 * Binds an ItemState view model to an icon, a title label and a count label inside a root
 * RelativeLayout. Setting the model, or a change to any of its observed properties, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those flags under the
 * lock. It then reads from the model only the values whose bits are set and updates only the views
 * that depend on them. The selected state picks between the normal and selected icon and text
 * color, while the title and count also decide their labels' visibility.
 */
package com.meldavel.gravidaedition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.viewmodel.ItemState;

public class TabLayoutBinding extends TabLayoutBindingBase {

    /**
     * Always null, so no included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the holder layout's id to slot 4 of the bindings array, so mapBindings stores that view
     * at index 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView;

    /**
     * Guarded by this object's lock. Bits 0x1 to 0x80 mark single model properties, and 0x100
     * forces a full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llyt_tablayout_holder, 4);
    }

    public TabLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the icon, 2 the title, 3 the count label and 4 the holder.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TabLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields; slot 0 holds the view model.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
                );
        // Clearing the tags drops the markers that mapBindings used to find these views.
        this.ivTablayoutIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Without this the views stay blank until the model first changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x100 is part of every mask that
                // executeBindings tests, so every view is rebound.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 18, the same id notifyPropertyChanged sends for the model, is accepted; any
        // other id returns false so callers know nothing was set.
        if (18 == variableId) {
            setViewModel((ItemState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ItemState ViewModel) {
        // Stops watching the previous model in slot 0 and starts watching this one; passing null
        // just stops watching.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other slot is ignored.
                return onViewModelChanged((ItemState) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the view model to its dirty flag.
    private boolean onViewModelChanged(ItemState ViewModel, int fieldId) {
        // Field 0 means every property changed and maps to 0x1, which is in every mask. For
        // example, field 67 sets 0x20: that bit is in the text-color mask 0x163 but not the icon
        // mask 0x10f, so only the title color is rebound.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 72: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 68: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 66: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 70: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 67: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 71: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 69: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change that arrives mid-pass
        // sets new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ItemState ViewModel = viewModel;
        boolean viewModelSelected = false;
        int viewModelSelectedTextColor = 0;
        int viewModelTextColor = 0;
        int viewModelIcon = 0;
        int viewModelSelectedIcon = 0;
        int viewModelCount = 0;
        java.lang.String viewModelTitle = null;
        boolean viewModelCountPositive = false;
        boolean viewModelTitleNotEmpty = false;
        java.lang.String viewModelCountString = null;
        int titleVisibility = 0;
        int countVisibility = 0;

        // 0x1ff is every property bit plus the full-refresh bit.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x16f is the union of the text-color mask 0x163 and the icon mask 0x10f, so the
            // selected state is only read when one of them must be rebound.
            if ((dirtyFlags & 0x16fL) != 0) {
                    viewModelSelected = ViewModel != null ? ViewModel.isSelected() : false;
                // Sets 0x400 when selected and 0x200 otherwise, so only one text-color getter is
                // called below.
                if ((dirtyFlags & 0x163L) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x10fL) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            // For example, a count of 3 gives the text "3" and VISIBLE; 0 or below gives
            // INVISIBLE, which keeps the label's space. A null model counts as 0.
            if ((dirtyFlags & 0x181L) != 0) {

                    viewModelCount = ((ViewModel != null) ? (ViewModel.getCount()) : (0));
                    viewModelCountString = java.lang.String.valueOf(viewModelCount);
                    viewModelCountPositive = (viewModelCount > 0);
                if(viewModelCountPositive) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                    countVisibility = (viewModelCountPositive ? View.VISIBLE : View.INVISIBLE);
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    viewModelTitle = ((ViewModel != null) ? (ViewModel.getTitle()) : null);
                    // A null or empty title gives GONE, so the title takes up no space.
                    viewModelTitleNotEmpty = ((viewModelTitle != null ? viewModelTitle.length() : 0) > 0);
                if(viewModelTitleNotEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                    titleVisibility = (viewModelTitleNotEmpty ? View.VISIBLE : View.GONE);
            }
        }
        // At most one of 0x400 and 0x200 is set in a pass, and a null model yields 0.
        if ((dirtyFlags & 0x400L) != 0) {
                viewModelSelectedTextColor = ((ViewModel == null) ? (0) : (ViewModel.getSelectedTextColor()));
        }
        if ((dirtyFlags & 0x200L) != 0) {
                viewModelTextColor = ((ViewModel == null) ? (0) : (ViewModel.getTextColor()));
        }
        if ((dirtyFlags & 0x800L) != 0) {
                viewModelIcon = ((ViewModel == null) ? (0) : (ViewModel.getIcon()));
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                viewModelSelectedIcon = ((ViewModel == null) ? (0) : (ViewModel.getSelectedIcon()));
        }
        // Outside its mask the 0 is never applied, because the matching view update below is
        // skipped.
        int titleTextColor = ((dirtyFlags & 0x163L) != 0) ? (viewModelSelected ? viewModelSelectedTextColor : viewModelTextColor) : 0;
        int iconRes = ((dirtyFlags & 0x10fL) != 0) ? (viewModelSelected ? viewModelSelectedIcon : viewModelIcon) : 0;
        if ((dirtyFlags & 0x10fL) != 0) {
                com.meldavel.library.util.databinding.bindingadapter.imageview.ImageViewBindingAdapter.setImageResource(this.ivTablayoutIcon, iconRes);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x163L) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.textview.TextViewBindingAdapter.bindTextColor(this.titleView, titleTextColor);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.textView, viewModelCountString);
            this.textView.setVisibility(countVisibility);
            // The raw count, not its string, is passed as the offset.
            com.meldavel.library.util.databinding.bindingadapter.textview.TextViewBindingAdapter.bindOffsetX(this.textView, viewModelCount);
        }
    }
}
