/*
 * Binds a child model to an empty-state view. The model's visible value becomes the empty view's
 * visibility, and its empty icon becomes the empty view's remind drawable. The model is registered
 * in slot 0, and its BR.all, visible and emptyIcon notifications set separate dirty bits, so each
 * property rebinds only its own view. The recycler and shimmer views are handed to the base class
 * but receive no bound values here.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.model.MonitorDataChildModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.view.MyRecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class MonitorDataChildBindingImpl extends MonitorDataChildBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The recycler view and shimmer layout are found by id through this table, at array
        // positions 3 and 4, not by binding tag. For that reason the constructor clears no tag on
        // them.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.rv_data_view, 3);
        sViewsWithIds.put(R.id.slyt_skeleton_view, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;         // 0
    @NonNull
    private final LinearLayout contentLayout;         // 2

    public MonitorDataChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 5 views are collected: 0 is the root, 1 the empty view, 2 the content layout, 3 the
        // recycler and 4 the shimmer layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private MonitorDataChildBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1, (EmptyViewForIndicator) bindings[1], (MyRecyclerView) bindings[3],
                (ShimmerLayout) bindings[4]
        );
        this.emptyView.setTag(null);;
        this.rootLayout = (RelativeLayout) bindings[0];;
        this.rootLayout.setTag(null);;
        this.contentLayout = (LinearLayout) bindings[2];;
        this.contentLayout.setTag(null);;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 is flag 3, which lies within both 0xb and 0xd, so the first pass sets the
                // visibility and icon even with no model.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((MonitorDataChildModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable MonitorDataChildModel Model) {
        // Registering moves the listener to the new model, and null drops it. Flag 0x1 lies in
        // both masks, so both views are rebound.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChange((MonitorDataChildModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChange(MonitorDataChildModel Model, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.emptyIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other field id returns false and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so changes during binding get their own
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no model, modelVisible keeps 0, which equals View.VISIBLE, so the empty view shows.
        // modelEmptyIcon stays null.
        int modelVisible = 0;
        Drawable modelEmptyIcon = null;
        com.meldavel.fetalmonitor.data.model.MonitorDataChildModel model = this.model;

        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xbL) != 0) {

                        if (model != null) {
                            // read model.visible
                            modelVisible = model.getVisible();
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.emptyIcon
                            modelEmptyIcon = model.getEmptyIcon();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The int from getVisible goes straight to setVisibility, so it has to be
            // View.VISIBLE, INVISIBLE or GONE.
            this.emptyView.setVisibility(modelVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            EmptyViewBindings.bindRemindDrawable(this.emptyView, modelEmptyIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): model.all
        flag 1 (0x2L): model.visible
        flag 2 (0x4L): model.emptyIcon
        flag 3 (0x8L): null
    flag mapping end*/
}
