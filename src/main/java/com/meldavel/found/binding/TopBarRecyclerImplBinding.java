/*
 * Attaches a GestationHistoryClickHandler's back command to the TopBar. Three views are located by
 * resource id through viewsWithIds, while the root and TopBar are located by their binding tags;
 * only the TopBar receives bound values. setModel sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears both under the instance lock and rebinds the top bar when
 * either is set. The RecyclerView, LinearLayout and TextView are exposed but get no bound values
 * here.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.R;
import com.meldavel.found.FoundConstants;
import com.meldavel.found.fragment.GestationHistoryFragment.GestationHistoryClickHandler;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.TopBar;

public class TopBarRecyclerImplBinding extends TopBarRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps three view ids to binding indices 2, 3 and 4, which mapBindings fills alongside the
     * tagged views at 0 and 1.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.recyclerview_gestation_history, 2);
        viewsWithIds.put(R.id.llyt_gestation_history_data_null, 3);
        viewsWithIds.put(R.id.tv_blood_pressure_history_data_error, 4);
    }

    @NonNull
    private final RelativeLayout rootView;
    private long dirtyFlags = -1;

    public TopBarRecyclerImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the RelativeLayout root, 1 is the TopBar, and 2 to 4 are the id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TopBarRecyclerImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (RecyclerView) bindings[2]
                , (TopBar) bindings[1]
                , (TextView) bindings[4]);
        // rootView is the RelativeLayout root. The inherited rootLayout is the LinearLayout at
        // index 3.
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        // Only the tagged views have their tags cleared; the id-mapped views are left untouched.
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 still passes the 0x3
            // test.
            dirtyFlags = 0x2L;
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
        // Only presenter is accepted. Any other id returns false.
        if (FoundConstants.presenter == variableId) {
            setModel((GestationHistoryClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable GestationHistoryClickHandler GestationHistoryClickHandler) {
        this.model = GestationHistoryClickHandler;
        synchronized (this) {
            // After construction the flags read 0x2; setting a handler makes them 0x3 until the
            // next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared in one locked step, so a setter call during binding keeps its bit.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer ViewSafeConsumer = null;
        GestationHistoryClickHandler GestationHistoryClickHandler = this.model;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null handler leaves the back command null, and the TopBar is bound with that null.
            if (GestationHistoryClickHandler != null) {
                // read GestationHistoryClickHandler.backClick
                ViewSafeConsumer = GestationHistoryClickHandler.backClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the first command slot gets a value; the second is passed as null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, ViewSafeConsumer, (SafeConsumer) null);
        }
    }
}
