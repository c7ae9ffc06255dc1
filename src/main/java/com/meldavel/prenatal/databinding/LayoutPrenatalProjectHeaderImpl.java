/*
 * Binds a PrenatalProjectModel's prenatalWeek and prenatalState observable fields to two
 * TextViews. setProjectModel and field-change callbacks set bits in dirtyFlags and ask for a
 * rebind. executeBindings then takes and clears the bits under the lock, re-registers the observed
 * fields and writes only the texts whose bits are set.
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

import com.meldavel.prenatal.BindingIds;
import com.meldavel.prenatal.model.PrenatalProjectModel;

/**
 * Header of the checkup project list: which checkup (week) and its state.
 */
public class LayoutPrenatalProjectHeaderImpl extends PrenatalProjectBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView weekText;
    @NonNull
    private final TextView stateText;

    /**
     * Bits: 0x1 prenatalWeek field, 0x2 prenatalState field, 0x4 projectModel, 0x8 full rebind.
     */
    private long dirtyFlags = -1;

    public LayoutPrenatalProjectHeaderImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views by index: 0 root, 1 week text, 2 state text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, includedViewIds));
    }

    /**
     * Casts the mapped views and clears their tags, then tags the root. invalidateAll replaces the
     * initial -1 flags with 0x8 and schedules the first bind.
     */
    private LayoutPrenatalProjectHeaderImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 prenatalWeek, 1 prenatalState.
        super(bindingComponent, root, 2);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        weekText = (TextView) bindings[1];
        weekText.setTag(null);

        stateText = (TextView) bindings[2];
        stateText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them: 0x8 lies in both masks 0xd and 0xe,
            // so the next pass rewrites both texts.
            dirtyFlags = 0x8L;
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
        // The model is stored before its bit is set, so a pass that sees 0x4 also reads the new
        // model.
        this.projectModel = model;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BindingIds.PROJECT_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change reported for the whole field (BindingIds.ALL) marks a text dirty; any
        // other id returns false.
        if (fieldId != BindingIds.ALL) {
            return false;
        }
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            case 1:
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing in one locked step means a change that arrives mid-pass sets
            // fresh bits and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PrenatalProjectModel projectModel = this.projectModel;
        String week = null;
        String state = null;
        // 0xd is 0x1|0x4|0x8: the week is refreshed when its field changed, the model was replaced
        // or everything was invalidated. Flags of 0x2 alone skip it.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> prenatalWeek = projectModel != null ? projectModel.prenatalWeek : null;
            // Moves observed slot 0 to the current model's field, or clears it when the model or
            // field is null, in which case the text is set to null.
            updateRegistration(0, prenatalWeek);
            week = prenatalWeek != null ? prenatalWeek.get() : null;
        }
        // 0xe is 0x2|0x4|0x8, the same rule for the state text; for example, flags of 0x1 leave
        // the state view as it was.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> prenatalState = projectModel != null ? projectModel.prenatalState : null;
            updateRegistration(1, prenatalState);
            state = prenatalState != null ? prenatalState.get() : null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.weekText, week);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.stateText, state);
        }
    }
}
