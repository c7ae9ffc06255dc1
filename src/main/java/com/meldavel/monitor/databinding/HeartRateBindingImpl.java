/*
 * Fills a heart-rate layout from a HeartRateModel. On rebind it sets the content layout's click
 * listener from the model and shows the model's observable userName in heartValueText. Six other
 * views are located only by resource id through sViewsWithIds; they are exposed as fields but not
 * bound here. Dirty bits are 0x1 for a userName change, 0x2 for a new model and 0x4 for
 * invalidateAll. executeBindings clears them under the lock, updates the click listener on 0x6 and
 * updates the text on 0x7.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.gravidaedition.view.OvalBackGroundView;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.HeartRateModel;
import com.meldavel.monitor.view.BreathCircleView;
import com.meldavel.monitor.view.HeartCircleView;

public class HeartRateBindingImpl extends HeartRateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry tells mapBindings which array slot to fill for a view found by its resource
        // id. These views, in slots 3 to 8, receive no bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.oval_view, 3);
        sViewsWithIds.put(R.id.heart_view, 4);
        sViewsWithIds.put(R.id.tv_heart_time, 5);
        sViewsWithIds.put(R.id.iv_heart_switch, 6);
        sViewsWithIds.put(R.id.breath_view_breath, 7);
        sViewsWithIds.put(R.id.breath_view_calorie, 8);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * 9 slots: 0 root RelativeLayout, 1 content layout, 2 value text, 3 to 8 from sViewsWithIds.
     */
    public HeartRateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private HeartRateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 because only the userName field, at slot 0, is observed. The value
        // text comes from slot 2 and the time text from slot 5.
        super(bindingComponent, root, 1
            , (BreathCircleView) bindings[7]
            , (BreathCircleView) bindings[8]
            , (HeartCircleView) bindings[4]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[1]
            , (OvalBackGroundView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        // Tags are cleared only on the three views mapped through layout tags.
        this.contentLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.heartValueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 alone refreshes everything because both masks in executeBindings, 0x6 and 0x7, contain
     * it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BindingVariables.heartRateModel == variableId) {
            setHeartRateModel((HeartRateModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2, which refreshes both the click listener and the text on the next pass.
     */
    @Override
    public void setHeartRateModel(@Nullable HeartRateModel HeartRateModel) {
        this.mHeartRateModel = HeartRateModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.heartRateModel);
        super.requestRebind();
    }

    /**
     * Slot 0 is the userName field registered in executeBindings. Any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserNameChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 for a whole-field change. That bit is in 0x7 but not in 0x6, so a new name
     * updates only the text.
     */
    private boolean onUserNameChanged(ObservableField<String> HeartRateModelUserName, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: if only userName changed, the flags are 0x1. 0x1 & 0x6 is 0, so the listener is
     * left alone, while 0x1 & 0x7 is nonzero, so the text is reread and set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener heartRateModelOnClickListener = null;
        java.lang.String heartRateModelUserNameGet = null;
        com.meldavel.monitor.model.HeartRateModel heartRateModel = mHeartRateModel;
        androidx.databinding.ObservableField<java.lang.String> heartRateModelUserName = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // The listener comes from a plain getter and is reread only for a new model or a full
            // invalidation.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (heartRateModel != null) {
                        // read heartRateModel.getOnClickListener
                        heartRateModelOnClickListener = heartRateModel.getOnClickListener();
                    }
            }


                // userName is guarded only by the outer 0x7 check, so it is reread and its
                // registration refreshed on any dirty bit.
                if (heartRateModel != null) {
                    // read heartRateModel.userName
                    heartRateModelUserName = heartRateModel.userName;
                }
                // Slot 0 now follows the current model's field, or is released when the model or
                // field is null.
                updateRegistration(0, heartRateModelUserName);


                if (heartRateModelUserName != null) {
                    // read heartRateModel.userName.get()
                    heartRateModelUserNameGet = heartRateModelUserName.get();
                }
        }
        // A null model or listener sets a null click listener, clearing any earlier one.
        if ((dirtyFlags & 0x6L) != 0) {

            this.contentLayout.setOnClickListener(heartRateModelOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heartValueText, heartRateModelUserNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
