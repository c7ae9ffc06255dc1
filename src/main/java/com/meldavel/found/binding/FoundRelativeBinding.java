/*
 * Wires a ChildArticleListViewModel into the recycler view's item-click command and the empty
 * view's reminder drawable. It keeps three dirty bits: 0x1 when the observed emptyDrawable field
 * reports a change, 0x2 when the view model is replaced, and 0x4 for a full refresh.
 * executeBindings snapshots and clears them. It rebinds the click command only under 0x6 and the
 * drawable under any bit of 0x7. One observable field is registered, so drawable updates inside
 * the view model reach the view without setting the model again.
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
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter;

public class FoundRelativeBinding extends ChildCareListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public FoundRelativeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: the RelativeLayout root at 0, the recycler view at 1
        // and the empty view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FoundRelativeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, is reserved for the emptyDrawable observable that executeBindings
        // registers.
        super(bindingComponent, root, 1
                , (com.meldavel.library.view.MyRecyclerView) bindings[1]
                , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[2]);
        this.recyclerView.setTag(null);
        this.emptyView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh uses bit 0x4, because 0x1 and 0x2 already stand for the drawable and
            // the view model.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted. Any other id returns false and leaves the view model
        // unchanged.
        if (FoundConstants.viewModel == variableId) {
            setViewModel((com.meldavel.found.articledetail.ChildArticleListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.found.articledetail.ChildArticleListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(FoundConstants.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the emptyDrawable field. Any other local id is ignored and
                // returns false.
                return onDrawableChanged((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onDrawableChanged(ObservableField<Drawable> Drawable, int fieldId) {
        // Only a change reported under _all marks the drawable dirty. Other field ids
        // return false and cause no rebind.
        if (fieldId == FoundConstants._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable drawable = null;
        SafeConsumer ItemClick = null;
        com.meldavel.found.articledetail.ChildArticleListViewModel viewModel = this.viewModel;
        ObservableField<android.graphics.drawable.Drawable> drawableObservableField = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // A drawable-only change (flags 0x1) skips this block, so the click command is not
            // reread.
            if (((dirtyFlags & 0x6L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.clickItems
                    ItemClick = viewModel.clickItems;
                }
            }
            // This is read under every dirty bit, so the registration below tracks the current
            // field even when only the drawable changed.
            if (viewModel != null) {
                // read viewModel.emptyDrawable
                drawableObservableField = viewModel.emptyDrawable;
            }
            // Ties local field 0 to the view model's current emptyDrawable, so a later change in
            // that field arrives at onFieldChange case 0 and sets bit 0x1.
            updateRegistration(0, drawableObservableField);


            if (drawableObservableField != null) {
                // read viewModel.emptyDrawable.get()
                drawable = drawableObservableField.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the item-click command carries a value; the second argument is passed as null.
            RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView, ItemClick, (SafeFunction) null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model or a null field, drawable stays null and is passed on as
            // null.
            EmptyViewBindings.bindRemindDrawable(this.emptyView, drawable);
        }
    }
}
