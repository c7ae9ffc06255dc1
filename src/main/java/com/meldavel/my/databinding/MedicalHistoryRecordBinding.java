/*
 * Concrete binding for the medical-history record layout. It wires a shared click listener from a
 * ClickListenerHolder, and two commands from MedicalRecordFragment.MedicalRecordHandlers, to the
 * views. It observes no fields, so only setHandler, setViewModel and invalidateAll create work,
 * through bits 0x1, 0x2 and 0x4 of dirtyFlags. executeBindings snapshots and clears those bits
 * under the lock, then reapplies only the groups whose variable changed.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MediaclHistoryView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.MedicalRecordFragment;
import com.meldavel.my.viewmodel.ClickListenerHolder;

public class MedicalHistoryRecordBinding extends MedicalHistoryRecordBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are found by resource id instead of by binding tag: tv_history at index 6,
        // et_record_hitory at 7 and medical_history_record_view at 8. The private constructor
        // passes them as emptyText, titleText and historyView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_history, 6);
        sViewsWithIds.put(R.id.et_record_hitory, 7);
        sViewsWithIds.put(R.id.medical_history_record_view, 8);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout recordLayout;


    public MedicalHistoryRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots cover indices 0–8, which include the three id-only entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private MedicalHistoryRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0,
                (Button) bindings[5],
                (MyEditText) bindings[4],
                (TextView) bindings[7],
                (ImageView) bindings[3],
                (MediaclHistoryView) bindings[8],
                (RelativeLayout) bindings[2],
                (TopBar) bindings[1],
                (TextView) bindings[6]);
        // Clears the binding tags used by mapBindings. titleText, historyView and emptyText were
        // found by id and are not touched here.
        this.submitButton.setTag(null);
        this.historyInput.setTag(null);
        this.backIcon.setTag(null);
        this.recordLayout = (LinearLayout) bindings[0];
        this.recordLayout.setTag(null);
        this.toolbarLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone triggers both groups in executeBindings, since both masks, 0x5 and 0x6,
            // include it.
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
        // BR.handler sets historyHandler and BR.historyViewModel sets historyViewModel; any other
        // id returns false. A value of the wrong type fails the cast.
        if (BR.handler == variableId) {
            setHandler((MedicalRecordFragment.MedicalRecordHandlers) variable);
        } else if (BR.historyViewModel == variableId) {
            setViewModel((ClickListenerHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable MedicalRecordFragment.MedicalRecordHandlers handler) {
        this.historyHandler = handler;
        synchronized (this) {
            // The field is assigned before 0x1 is set, so the scheduled pass reads the new handler
            // and reapplies the command group.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ClickListenerHolder viewModel) {
        this.historyViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.historyViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter call during the pass queues
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MedicalRecordFragment.MedicalRecordHandlers handler = this.historyHandler;
        ClickListenerHolder viewModel = this.historyViewModel;
        SafeConsumer<View> handlerViewClick = null;
        View.OnClickListener viewModelClickListener = null;
        SafeConsumer<MyEditText> handlerTextClick = null;
        // 0x5 is the handler bit plus full invalidation. A null handler leaves both commands null,
        // and those nulls are then bound.
        if ((dirtyFlags & 0x5L) != 0 && handler != null) {
            // read handler.textClick
            handlerTextClick = handler.textClick;
            // read handler.viewClick
            handlerViewClick = handler.viewClick;
        }
        // 0x6 is the view-model bit plus full invalidation. A null view model yields a null
        // listener.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            // read viewModel.clickListener
            viewModelClickListener = viewModel.getClickListener();
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // One listener instance serves submitButton, backIcon and toolbarLayout, and a null
            // listener detaches all three.
            this.submitButton.setOnClickListener(viewModelClickListener);
            this.backIcon.setOnClickListener(viewModelClickListener);
            this.toolbarLayout.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // textClick goes to historyInput as its first command, and viewClick goes to the top
            // bar.
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.historyInput, handlerTextClick, null, null);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, handlerViewClick, null);
        }
    }
}
