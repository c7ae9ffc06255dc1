/*
 * Binds a device search layout to a WeightSearchViewModel. A Boolean observable drives the action
 * button's enabled state and the progress bar's visibility, a String observable drives the title
 * text, and the button's click is routed to the view model's onSearchClick. Observable changes and
 * setViewModel each set their own dirty bit. executeBindings clears the bits and refreshes only
 * the views whose masks match.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.WeightSearchViewModel;

public class BluetoothDeviceBindingImpl extends ListLoadingBinding {

    /**
     * sIncludes用于<include>元素布局。
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * sViewsWithIds是一个SparseIntArray,存储了布局内的控件id。
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views without binding expressions are found by id and placed at indexes 4 and 5 of the
        // mapBindings array.
        sViewsWithIds.put(R.id.iv_bluetooth, 4);
        sViewsWithIds.put(R.id.lv_device, 5);
    }

    @NonNull
    private final LinearLayout mRootLayout; // 根ViewGroup
    // ViewModel变量的onClick监听
    private ViewModelClickListener mViewModelClickListener;

    /**
     * The bits are 0x1 tipVisible changed, 0x2 tipText changed, 0x4 new view model and 0x8
     * invalidate all.
     */
    private long mDirtyFlags = -1L;

    public BluetoothDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BluetoothDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are passed, 0 for tipVisible and 1 for tipText. The array supplies
        // the button at index 3, the progress bar at 1 and the title text at 2.
        super(bindingComponent, root, 2
                , (Button) bindings[3]
                , (ImageView) bindings[4] // R.id.iv_bluetooth
                , (ListView) bindings[5] // R.id.lv_device
                , (ProgressBar) bindings[1]
                , (TextView) bindings[2]
                );
        this.actionButton.setTag(null);
        mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // 如果需要，预先评估脏标志
        invalidateAll();
    }

    // 将新的脏标志置为true。
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
        if (BindingVariables.model == id) { // 在设置新值
            setViewModel((WeightSearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // 设置viewModel变量的值
    public void setViewModel(@Nullable WeightSearchViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 0x4 is in masks 0xD, 0xE and 0xC, so a new view model refreshes the button state,
        // progress bar, title text and click listener together.
        synchronized(this) {
            mDirtyFlags |= 0x4L; // viewModel变量置为一个新值。
        }
        notifyPropertyChanged(BindingVariables.model); // 告诉绑定其变量值已更改。
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the updateRegistration calls in executeBindings: 0 is the Boolean
        // tipVisible field and 1 the String tipText field.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    // viewModel.tipVisible字段变更时调用
    private boolean onChangeViewModelEnabled(ObservableField<Boolean> viewModelEnabled, int fieldId) {
        // Only the whole-field change id marks the bit. Returning true is what makes
        // ViewDataBinding request a rebind.
        if (fieldId == BindingVariables.all) { // 在改变值
            synchronized(this) {
                mDirtyFlags |= 0x1L; // tipVisible值发生变更，对应按钮与进度条状态变更。
            }
            return true;
        } else {
            // 其他fileId都不会触发executeBindings()
            return false;
        }
    }

    // viewModel.tipText字段变更时调用，设置提示文字变更
    private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L; // tipText值发生变更，对应的提示文字发生变更。
            }
            return true;
        } else {
            return false;
        }
    }

    // ViewDataBinding的整体更新。
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags; // 脏属性复制数值
            // An empty flag set returns at once without touching any view.
            if (dirtyFlags != 0L) {
                mDirtyFlags = 0L;
            } else {
                return;
            }
        }

        int viewModelTipVisibleViewVISIBLEViewINVISIBLE = 0;
        java.lang.String viewModelTipTextGet = null;
        int viewModelEnableRead = 0;
        boolean viewModelTipVisibleGet = false;
        ViewModelClickListener viewModelClickListener = null;

        ObservableField<java.lang.String> viewModelTipText = null; // 提示text
        // The view model is read once, so all three blocks below use the same instance.
        WeightSearchViewModel vm = viewModel;
        ObservableField<java.lang.Boolean> viewModelTipVisible = null; // 控制按钮可用状态与进度条显示

        if ((dirtyFlags & 0xFL) != 0) { // 脏属性掩码15
            // 0xD is 0x8 | 0x4 | 0x1, so the visibility state is recomputed on a full
            // invalidation, a new view model, or a tipVisible change, but not when only tipText
            // changed (0x2).
            if ((dirtyFlags & 0xDL) != 0) { // 脏属性掩码13
                if (vm != null) {
                    viewModelTipVisible = vm.tipVisible;
                }
                updateRegistration(0, viewModelTipVisible);

                if (viewModelTipVisible != null) {
                    // safeUnbox turns a null Boolean into false, so an unset tipVisible leaves the
                    // button enabled and the progress bar invisible.
                    viewModelTipVisibleGet = ViewDataBinding.safeUnbox(viewModelTipVisible.get());
                }
                if ((dirtyFlags & 0xDL) != 0) {
                    if (viewModelTipVisibleGet) {
                        dirtyFlags |= 0x20L; // 32
                        dirtyFlags |= 0x80L; // 128
                    } else {
                        dirtyFlags |= 0x10L; // 16
                        dirtyFlags |= 0x40L; // 64
                    }
                }
                viewModelEnableRead = (viewModelTipVisibleGet) ? 0 : 1; // tipVisible为false时按钮可用
                viewModelTipVisibleViewVISIBLEViewINVISIBLE = ((viewModelTipVisibleGet) ? View.VISIBLE : View.INVISIBLE); // tipVisible为true时进度条VISIBLE，否则INVISIBLE
            }

            // 0xE is 0x8 | 0x4 | 0x2 for the title text. For example, a tipText change sets 0x2,
            // so only this block and the setText below run.
            if ((dirtyFlags & 0xEL) != 0) {  // 脏属性掩码14
                if (vm != null) {
                    viewModelTipText = vm.tipText;
                }
                updateRegistration(1, viewModelTipText);

                if (viewModelTipText != null) {
                    viewModelTipTextGet = viewModelTipText.get(); // 设置提示text
                }
            }
            // 0xC is 0x8 | 0x4 because the listener depends only on which view model is bound, not
            // on its fields. One listener object is created lazily and pointed at each new view
            // model.
            if ((dirtyFlags & 0xCL) != 0) {  // 脏属性掩码12
                if (vm != null) {
                    if (mViewModelClickListener == null) {
                        mViewModelClickListener = new ViewModelClickListener();
                    }
                    // With a null view model this branch is skipped and the local stays null, so
                    // the button's listener is cleared below.
                    viewModelClickListener = mViewModelClickListener.withViewModel(vm);
                }
            }
        }

        if ((dirtyFlags & 0xDL) != 0) { // 脏属性掩码13
            // 设置按钮可点击状态，以及进度条的visibility
            this.actionButton.setEnabled(viewModelEnableRead != 0);
            this.progressBar.setVisibility(viewModelTipVisibleViewVISIBLEViewINVISIBLE);
        }

        if ((dirtyFlags & 0xCL) != 0) {// 脏属性掩码12
            // 设置点击监听
            this.actionButton.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0xEL) != 0) { // 脏属性掩码14
            // 设置提示文字
            TextViewBindingAdapter.setText(this.titleText, viewModelTipTextGet);
        }
    }

    // 设置监听器，通过实现接口onClick来调用WeightSearchViewModel.class里的方法
    public static class ViewModelClickListener implements android.view.View.OnClickListener {
        private WeightSearchViewModel viewModel;

        // 单独开辟一个withViewModel()方法设置一个监听器
        public ViewModelClickListener withViewModel(WeightSearchViewModel value) {
            // Returning null for a null view model lets the caller pass the result straight to
            // setOnClickListener and clear the handler.
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the view model most recently given to withViewModel.
            this.viewModel.onSearchClick(arg0);
        }
    }
}
