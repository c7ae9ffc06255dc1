/*
 * Binds two image views to a blood sugar model's click listener. The setter marks bit 0x1 and
 * requests a rebind, and invalidateAll marks 0x2. executeBindings clears the bits under the lock
 * and attaches one shared listener to both views. Nothing inside the model is observed, so a new
 * listener appears only after the model is set again or invalidateAll runs.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;

public class BloodSugarTrendFooterBindingImpl extends BloodSugarTrendFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public BloodSugarTrendFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BloodSugarTrendFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because no observable is registered.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                );
        this.ivFirst.setTag(null);
        this.ivSecond.setTag(null);
        mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // 如果需要，预先评估脏标志
        invalidateAll();
    }

    // 将新的脏标志置为true。
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            return dirtyFlags != 0L; // 存在脏属性返回true
        }
    }

    @Override
    public boolean setVariable(int id, @Nullable Object variable ) {
        boolean variableSet = true;
        if (BindingVariables.model == id) { // 在设置新值
            // The cast throws ClassCastException if an object of another type arrives under the
            // model id. Other ids return false.
            setBloodSugarModel((DeviceDetailBloodSugarModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBloodSugarModel(@Nullable DeviceDetailBloodSugarModel bloodSugarModel) {
        this.bloodSugarModel = bloodSugarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.requestRebind();
    }

    // ViewDataBinding的整体更新。
    // 小单元，只有一个点击事件
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags; // 脏属性复制数值
            mDirtyFlags = 0L;
        }

        android.view.View.OnClickListener onClickListener = null;
        DeviceDetailBloodSugarModel bloodsugarModel = this.bloodSugarModel;
        // 0x3 covers the model bit and the invalidate bit. For example, invalidateAll leaves 0x2,
        // which matches, so both views get the model's current listener, or null if no model is
        // set.
        if ((dirtyFlags & 0x3L) != 0L) {
            if (bloodsugarModel != null) {
                onClickListener = bloodsugarModel.getOnClickListener();
            }
        }

        // Both views get the same listener, so a click on either reaches the same handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivFirst.setOnClickListener(onClickListener);
            this.ivSecond.setOnClickListener(onClickListener);
        }
    }

    // 没有需要监听的可观察字段
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
