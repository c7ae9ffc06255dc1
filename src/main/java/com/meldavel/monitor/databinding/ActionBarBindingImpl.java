/*
 * Wires three action-bar layouts to a BloodPressureClickHandler through data binding. setActions,
 * or setVariable with the clickHandler id, stores the handler, sets a dirty bit and requests a
 * rebind. executeBindings later reads and clears the dirty bits under the instance lock. When any
 * bit is set, it gives each layout a cached listener that forwards clicks to one handler method.
 * Bit 1 marks a handler change and bit 2 a full invalidation, so the mask 0x3 covers both.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment.BloodPressureClickHandler;

public class ActionBarBindingImpl extends ActionBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, all bits set, until the constructor's invalidateAll narrows it to 2; any
     * non-zero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    /**
     * Each listener object is created on the first bind with a non-null handler and reused on
     * later binds; only its target handler is replaced.
     */
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private ThirdClickListener thirdListener;

    public ActionBarBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Four views are collected: the RelativeLayout root at index 0 and the three LinearLayouts
        // at indices 1 to 3.
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private ActionBarBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Zero observable fields are tracked because the handler is a plain variable; secondLayout
        // takes index 1, firstLayout index 2 and thirdLayout index 3.
        super(component, view, 0
                , (LinearLayout) objects[2]
                , (LinearLayout) objects[1]
                , (LinearLayout) objects[3]);
        // The binding tags were only needed by mapBindings to locate these views, so they are
        // cleared once the views are captured.
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        this.rootLayout = ((RelativeLayout) objects[0]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Forces the first executeBindings to set listeners even if setActions is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the clickHandler variable id is accepted; any other id returns false, telling the
        // caller the variable was not consumed.
        if (BindingVariables.clickHandler == variableId) {
            setActions((BloodPressureClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActions(@Nullable BloodPressureClickHandler actions) {
        this.actions = actions;
        synchronized (this) {
            // OR-ing rather than assigning keeps a pending full invalidation (bit 2) intact.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingVariables.clickHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and zeroed inside one lock, so a setActions arriving during binding
            // sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BloodPressureClickHandler actions = this.actions;
        android.view.View.OnClickListener actionsOnBluetoothAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener actionsOnHistoryAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener actionsOnMorePopupAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null handler the three listener locals stay null, so the views below are
            // given null listeners.
            if (actions != null) {
                // read actions::onBluetooth
                actionsOnBluetoothAndroidViewViewOnClickListener = (((this.thirdListener == null) ? (this.thirdListener = new ActionBarBindingImpl.ThirdClickListener()) : this.thirdListener).setValue(actions));
                // read actions::onHistory
                actionsOnHistoryAndroidViewViewOnClickListener = (((this.secondListener == null) ? (this.secondListener = new ActionBarBindingImpl.SecondClickListener()) : this.secondListener).setValue(actions));
                // read actions::onMorePopup
                actionsOnMorePopupAndroidViewViewOnClickListener = (((this.firstListener == null) ? (this.firstListener = new ActionBarBindingImpl.FirstClickListener()) : this.firstListener).setValue(actions));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // firstLayout gets the listener that calls onBluetoothClick, secondLayout
            // onHistoryClick and thirdLayout onMorePopupClick; e.g. after setActions(h) the flags
            // are 1, and 1 & 0x3 = 1, so all three are rewired.
            this.firstLayout.setOnClickListener(actionsOnBluetoothAndroidViewViewOnClickListener);
            this.secondLayout.setOnClickListener(actionsOnHistoryAndroidViewViewOnClickListener);
            this.thirdLayout.setOnClickListener(actionsOnMorePopupAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields are registered, so no field change ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Each listener class holds one handler and forwards onClick to a single method of it; this
     * one calls onMorePopupClick and is attached to thirdLayout.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener {
        private BloodPressureClickHandler value;

        public ActionBarBindingImpl.FirstClickListener setValue(BloodPressureClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight to setOnClickListener
            // and clear the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onMorePopupClick(arg0);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener {
        private BloodPressureClickHandler value;

        public ActionBarBindingImpl.SecondClickListener setValue(BloodPressureClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onHistoryClick(arg0);
        }
    }

    public static class ThirdClickListener implements android.view.View.OnClickListener {
        private BloodPressureClickHandler value;

        public ActionBarBindingImpl.ThirdClickListener setValue(BloodPressureClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Dispatches to onBluetoothClick; executeBindings attaches this listener to
            // firstLayout.
            this.value.onBluetoothClick(arg0);
        }
    }
}
