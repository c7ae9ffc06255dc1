/*
 * Binds the monitor diagnose screen's three views to two observable models. A TopBarModel supplies
 * the top bar's left-click command, and a MonitorDiagnoseModel supplies the RecyclerView's adapter
 * and layout manager. Setters and change callbacks only set dirty bits under the instance lock and
 * request a rebind. executeBindings later snapshots those bits and pushes only the affected values
 * into the views. Bit 0x1 tracks the top bar model, 0x2 the diagnose model and 0x4 a full refresh,
 * so each view update is guarded by its own bit or-ed with 0x4.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.MonitorDiagnoseModel;

public class ActivityMonitorDiagnoseBinding extends MonitorDiagnoseBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TopBar topBar;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout container;

    public ActivityMonitorDiagnoseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has three bound views and no includes or id-only views, so mapBindings fills
        // a three-slot array from view tags alone, in the order the private constructor reads
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMonitorDiagnoseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields: slot 0 holds the TopBarModel and slot 1 the
        // MonitorDiagnoseModel, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
        );
        this.container = (LinearLayout) bindings[0];
        // Clears the binding tag mapBindings used to find the view; topBar and recyclerView get
        // the same treatment below.
        this.container.setTag(null);
        this.topBar = (TopBar) bindings[1];
        this.topBar.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind every view even before any model is set, in which case the
        // RecyclerView receives a null adapter and layout manager.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ors, because 0x4 alone is enough: both masks in
                // executeBindings (0x5 and 0x6) contain it, so every view is rebound.
                mDirtyFlags = 0x4L;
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
        // Unknown ids fall through and return false, so a caller can tell the variable is not part
        // of this layout; a value of the wrong type for a known id throws ClassCastException at
        // the cast.
        if (BindingVariables.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        }
        else if (BindingVariables.monitorDiagnoseModel == variableId) {
            setMonitorDiagnoseModel((MonitorDiagnoseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Registering before storing moves this binding's change listener from the previous model
        // to the new one, so the old model's notifications stop reaching onFieldChange; passing
        // null just drops the old registration.
        updateRegistration(0, TopBarModel);
        this.mTopBarModel = TopBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setMonitorDiagnoseModel(@Nullable MonitorDiagnoseModel MonitorDiagnoseModel) {
        updateRegistration(1, MonitorDiagnoseModel);
        this.mMonitorDiagnoseModel = MonitorDiagnoseModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.monitorDiagnoseModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateRegistration; only 0 and 1 are ever
                // registered, so any other id returns false.
                return onTopBarModelChange((TopBarModel) object, fieldId);
            case 1 :
                return onDiagnoseModelChange((MonitorDiagnoseModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarModelChange(TopBarModel TopBarModel, int fieldId) {
        // Only the whole-object notification marks the top bar dirty; any other property id
        // returns false and leaves the flags alone. onDiagnoseModelChange applies the same rule to
        // bit 0x2.
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDiagnoseModelChange(MonitorDiagnoseModel MonitorDiagnoseModel, int fieldId) {
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a bit set by another thread during this pass
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // topBarModel
        TopBarModel topBarModel = this.mTopBarModel;
        // diagnoseModel
        MonitorDiagnoseModel monitorDiagnoseModel = this.mMonitorDiagnoseModel;
        // diagnoseModel != null
        boolean diagnoseModelJavaLangObjectNull = false;
        // topBarModel != null
        boolean topBarModelJavaLangObjectNull = false;
        // TopBarModel.getTopBarLeftClick()
        com.meldavel.framework.binding.command.SafeConsumer topBarModelGetTopBarLeftClick = null;
        // diagnoseModel.getAdapter()
        com.meldavel.monitor.adapter.MonitorDiagnoseAdapter diagnoseModelGetAdapter = null;
        // diagnoseModel.getLayoutManager()
        androidx.recyclerview.widget.RecyclerView.LayoutManager diagnoseModelGetLayoutManager = null;



        diagnoseModelJavaLangObjectNull = (monitorDiagnoseModel) != (null);
        topBarModelJavaLangObjectNull = (topBarModel) != (null);
        // Example: after setMonitorDiagnoseModel only 0x2 is set, so 0x2 & 0x6 is nonzero and the
        // list is rebound, while 0x2 & 0x5 is zero and the top bar is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            if (diagnoseModelJavaLangObjectNull) {
                    // read diagnoseModel.getAdapter()
                    diagnoseModelGetAdapter = monitorDiagnoseModel.getAdapter();
                    // read diagnoseModel.getLayoutManager()
                    diagnoseModelGetLayoutManager = monitorDiagnoseModel.getLayoutManager();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (topBarModelJavaLangObjectNull) {
                    // read TopBarModel.getTopBarLeftClick()
                    topBarModelGetTopBarLeftClick = topBarModel.getTopBarLeftClick();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The second command argument is always null here, so only the left click gets a
            // handler; a null TopBarModel passes a null left command as well.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelGetTopBarLeftClick, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.recyclerView.setAdapter(diagnoseModelGetAdapter);
            this.recyclerView.setLayoutManager(diagnoseModelGetLayoutManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
