/*
 * Binds the weight history screen. The top bar's left click comes from a TopBarModel, while the
 * empty view click and list item click come from a WeightHistoryModel. The TopBarModel is
 * registered as an observable in slot 0, so both replacing it and changing it internally set bit
 * 0x1. The WeightHistoryModel is read only when set, under bit 0x2. executeBindings clears the
 * bits and rebinds just the views whose mask matches, through the library's binding adapters.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.WeightHistoryModel;

public class WeightHistoryBindingImpl extends AbstractWeightHistoryBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * The bits are 0x1 top bar model (replaced or changed), 0x2 weight history model and 0x4
     * invalidate all.
     */
    private long mDirtyFlags = -1L;

    public WeightHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WeightHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is passed, used for the TopBarModel itself.
        super(bindingComponent, root, 1
                , (EmptyViewForIndicator) bindings[3]
                , (MyRecyclerView) bindings[2]
                , (TopBar) bindings[1]
                );
        this.emptyView.setTag(null);
        mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // 如果需要，预先评估脏标志
        invalidateAll();
    }

    // 将新的脏标志置为true。
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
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
    public boolean setVariable(int id, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids are checked in order. An id that matches neither variable returns false, and a value
        // of the wrong type under a matching id throws ClassCastException.
        if (BindingVariables.topBarModel == id) { // 在设置新值
            setTopBarModel((TopBarModel) variable);
        } else if (BindingVariables.weightHistoryModel == id) {
            setWeightHistoryModel((WeightHistoryModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // 设置topBarModel变量的值
    @Override
    public void setTopBarModel(@Nullable TopBarModel topBarModel) {
        // Moves slot 0's listener from the previous TopBarModel to this one, or removes it for
        // null, so only the current model's internal changes reach onFieldChange.
        updateRegistration(0, topBarModel); // 注册topBarModel的属性变更监听
        this.topBarModel = topBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L; // topBarModel变量置为一个新值。
        }
        notifyPropertyChanged(BindingVariables.topBarModel); // 告诉绑定其变量值已更改。
        super.requestRebind();
    }

    @Override
    public void setWeightHistoryModel(@Nullable WeightHistoryModel weightHistoryModel) {
        // The WeightHistoryModel is not registered, so changes inside it appear only after this
        // setter or invalidateAll runs again.
        this.weightHistoryModel = weightHistoryModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.weightHistoryModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBarModel((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTopBarModel(TopBarModel object, int fieldId) {
        if (fieldId == BindingVariables.all) { // 在改变bindingmodel对象内部值
            synchronized(this) {
                mDirtyFlags |= 0x1L; // topBarModel内部变量值发生变更，对应的ui发生变更。
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags; // 脏属性复制数值
            // The flags are cleared inside the lock, so changes made while binding runs set new
            // bits for the next pass.
            mDirtyFlags = 0L;
        }

        com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
        WeightHistoryModel weightHistoryModel = this.weightHistoryModel;
        SafeConsumer leftClick = null;
        SafeConsumer<ItemClickInfo> itemClick = null;
        SafeConsumer<View> onEmptyViewClickCommand = null;
        // Mask 5 is 0x4 | 0x1, so the top bar is rebound on a full invalidation or any top bar
        // model change. For example, flags of 0x2 from setWeightHistoryModel give 0x2 & 5 = 0, so
        // the top bar is left alone.
        if ((dirtyFlags & 5L) != 0) {
            if (topBarModel != null) {
                leftClick = topBarModel.getTopBarLeftClick();
            }
        }
        // Mask 6 is 0x4 | 0x2. With a null model both commands stay null and are passed to the
        // adapters as null.
        if ((dirtyFlags & 6L) != 0L) { // 脏属性掩码6
            if (weightHistoryModel != null) {
                itemClick = weightHistoryModel.getItemClick();
                onEmptyViewClickCommand = weightHistoryModel.getOnEmptyViewClickCommand();
            }
        }
        if ((dirtyFlags & 6L) != 0) {// 绑定空视图点击和列表条目点击命令
            EmptyViewBindings.bindOnClickCommand(this.emptyView,
                    onEmptyViewClickCommand);
            // The second command is passed as null, so only item clicks are bound for the list.
            RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView,
                    itemClick, (SafeFunction) null);
        }
        if ((dirtyFlags & 5L) != 0) {
            // Only the left click command is bound. The right one is passed as null.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar,
                    leftClick, (SafeConsumer) null);
        }
    }

}
