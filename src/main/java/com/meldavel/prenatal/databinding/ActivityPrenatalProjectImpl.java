/*
 * Binds the project activity layout by keeping a bit set of dirty flags. Bits are marked when the
 * top bar model is replaced or reports a whole-object change. executeBindings then clears the
 * flags and reapplies the top bar's left click command. The top bar model is observed under local
 * field id 0.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.prenatal.BindingIds;
import com.meldavel.prenatal.R;
import com.meldavel.prenatal.model.PrenatalProjectModel;

/**
 * @className com.meldavel.prenatal.databinding.ActivityPrenatalProjectImpl
 * @description activity_prenatal_project布局的dataBinding实现
 */
public class ActivityPrenatalProjectImpl extends ActivityPrenatalProjectBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray includedViewIds = new SparseIntArray();

    static {
        includes = null;
        // Places the GroupListView, found by its id rather than by a binding tag, at index 2 of
        // the bindings array that the private constructor reads.
        includedViewIds.put(R.id.glv_prenatal_project_item, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TopBar topBar;
    /**
     * Bit 0x1 means the top bar model changed and 0x4 means everything must rebind; the initial -1
     * is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public ActivityPrenatalProjectImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views into an array indexed 0 root layout, 1 top bar, 2 group
        // list, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, includedViewIds));
    }

    private ActivityPrenatalProjectImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (GroupListView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tags are no longer needed once the views are mapped, so they are cleared;
        // setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        this.topBar = (TopBar) bindings[1];
        this.topBar.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so the views reflect the models before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the 0x4 rebind-all bit; executeBindings tests it through mask 5 together
            // with the top bar bit.
            dirtyFlags = 4;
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
        if (BindingIds.TOP_BAR_MODEL == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BindingIds.PROJECT_MODEL == variableId) {
            setProjectModel((PrenatalProjectModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel model) {
        // Moves the change listener in local slot 0 from the old model to the new one before
        // storing it, so later whole-object changes reach onFieldChange; then flags 0x1 and
        // requests a rebind.
        updateRegistration(0, model);
        this.topBarModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BindingIds.TOP_BAR_MODEL);
        super.requestRebind();
    }

    @Override
    public void setProjectModel(@Nullable PrenatalProjectModel model) {
        this.projectModel = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTopBarModelChanged((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onTopBarModelChanged(TopBarModel topBarModel, int fieldId) {
        // Only a whole-object change (id 0) marks the top bar dirty; notices for individual
        // properties return false and cause no rebind.
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes arriving during binding set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        SafeConsumer<View> topBarLeftClick = null;
        // Mask 5 is 0x1 | 0x4, so the click command is reread when the top bar model changed or
        // everything was invalidated; a null model binds a null command.
        long bindingFlags = dirtyFlags & 5;
        if (bindingFlags != 0) {
            if (topBarModel != null) {
                topBarLeftClick = topBarModel.getTopBarLeftClick();
            }
        }

        if ((dirtyFlags & 5) != 0) {
            // The right click slot gets null because this layout binds only the left command.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarLeftClick, null);
        }
    }

}
