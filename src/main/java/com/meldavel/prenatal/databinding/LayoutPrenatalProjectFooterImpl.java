/*
 * Binds the project footer layout: the project model's adapter goes into a RecyclerView and its
 * observable tips text into a text view. Replacing the model sets one dirty bit and a change of
 * the tips field sets another. executeBindings reads and applies only what those bits require.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.prenatal.BindingIds;
import com.meldavel.prenatal.model.PrenatalProjectModel;

public class LayoutPrenatalProjectFooterImpl extends LayoutPrenatalProjectFooterBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final TextView mboundView1;

    /**
     * Bits: 0x1 tips field changed, 0x2 project model replaced, 0x4 rebind all; the initial -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public LayoutPrenatalProjectFooterImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 the root layout, 1 the RecyclerView, 2 the tips text
        // view held as mboundView1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, includedViewIds));
    }

    private LayoutPrenatalProjectFooterImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot, used for the tips field registered in executeBindings.
        super(bindingComponent, root, 1);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        recyclerView = (RecyclerView) bindings[1];
        recyclerView.setTag(null);

        mboundView1 = (TextView) bindings[2];
        mboundView1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (BindingIds.PROJECT_MODEL == variableId) {
            setProjectModel((PrenatalProjectModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProjectModel(@Nullable PrenatalProjectModel model) {

        // The model object is not observed; setting it only flags 0x2, and executeBindings then
        // registers the tips field of the new model.
        this.projectModel = model;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BindingIds.PROJECT_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onProjectTipsChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onProjectTipsChanged(ObservableField<String> projectModel, int fieldId) {
        // Only a whole-value change (id 0) of the tips field sets bit 0x1.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        PrenatalProjectModel projectModel = this.projectModel;
        RecyclerView.Adapter adapter = null;
        String projectTips = null;
        ObservableField<String> projectTipsField;
        // 0x7 is any of the three bits, so the tips field is reread on every pass that has work;
        // with no bits set, nothing is read or applied.
        long bindingFlags = dirtyFlags & 0x7L;
        if (bindingFlags != 0) {
            // 0x6 means the model was replaced or everything was invalidated; a tips change alone
            // (0x1) leaves the adapter untouched, so the list is not reset when only the text
            // changes.
            long modelReplacedFlags = dirtyFlags & 0x6L;
            if (modelReplacedFlags != 0) {
                if (projectModel != null) {
                    // read projectModel.adapter
                    adapter = projectModel.getAdapter();
                }
            }
            // read projectModel.projectTips
            projectTipsField = projectModel != null ? projectModel.projectTips : null;
            // Re-registering slot 0 on each pass moves the listener to the current model's tips
            // field, or removes it when the model or field is null.
            updateRegistration(0, projectTipsField);

            projectTips = ((projectTipsField != null) ? projectTipsField.get() : null);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or a null tips value passes null to setText.
            TextViewBindingAdapter.setText(this.mboundView1, projectTips);
        }
    }

}
