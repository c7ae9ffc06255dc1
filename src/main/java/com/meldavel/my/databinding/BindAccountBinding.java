/*
 * Keeps the bind-account screen's views in step with a fragment click handler and a
 * BindAccountViewModel, and sends clicks back to them. Setters and field-change callbacks only OR
 * bits into dirtyFlags and request a rebind. executeBindings later takes and clears those bits in
 * one locked step and touches only the views whose inputs changed. The view model's passwordIcon
 * and passwordVisible fields are watched through observable slots 0 and 1. Two listener objects
 * are kept between passes and pointed at the current handler and view model.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.fragment.BindAccountFragment;
import com.meldavel.my.viewmodel.BindAccountViewModel;

/**
 * Binds a BindAccountViewModel and the fragment's ClickHandler to the bind-account screen. Dirty
 * bits: 0x1 passwordIcon, 0x2 passwordVisible, 0x4 fragmentModel, 0x8 viewModel, 0x10 full
 * invalidation.
 */
public class BindAccountBinding extends PasswordBaseBinding {

    /**
     * Both tables are null: there are no included layouts and no views found by id alone, so
     * mapBindings fills the view array from the views' binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // UI references
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final Button submitButton;

    // Binding listeners
    private FragmentClickListener fragmentListener;
    /**
     * Both listener fields start null, are created the first time executeBindings needs them, and
     * are then reused and re-pointed on later passes.
     */
    private ViewModelClickListener viewModelListener;

    // Dirty flag
    private long dirtyFlags = -1L;

    /**
     * mapBindings returns six views, and the private constructor casts each slot: 0 root layout, 1
     * top bar, 2 and 3 the two edits, 4 the icon, 5 the submit button.
     */
    public BindAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BindAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up is the number of observable slots, and it must cover slots 0 and 1 used
        // by updateRegistration in executeBindings.
        super(bindingComponent, root, 2,
                (ImageView) bindings[4],
                (MyEditText) bindings[2],
                (MyEditText) bindings[3],
                (TopBar) bindings[1]);

        // The tags are needed only to map the views, so they are cleared once each view is held in
        // a field.
        iconView.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        submitButton = (Button) bindings[5];
        submitButton.setTag(null);
        firstEdit.setTag(null);
        secondEdit.setTag(null);
        topBar.setTag(null);

        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full pass that gives every view its initial values.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, and it replaces the -1 start value. 0x10 alone is
            // enough because every mask tested in executeBindings (0x14, 0x1b, 0x19, 0x1a, 0x18)
            // contains it.
            dirtyFlags = 0x10L;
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
        // Returns false for ids this layout does not declare, so a caller can tell the value was
        // ignored. A matching id given a value of the wrong type fails in the cast.
        boolean variableSet = true;
        if (BR.fragmentModel == variableId) {
            setFragmentModel((BindAccountFragment.ClickHandler) variable);
        } else if (BR.bindAccountViewModel == variableId) {
            setViewModel((BindAccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentModel(@Nullable BindAccountFragment.ClickHandler fragmentModel) {
        // Only the reference is tracked, with no updateRegistration. The handler's backCommand is
        // read again only on a pass where bit 0x4 or 0x10 is set.
        this.fragmentModel = fragmentModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragmentModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BindAccountViewModel viewModel) {
        // Bit 0x8 is in every view-model mask, so the next pass re-reads both watched fields,
        // moves slots 0 and 1 to the new model's fields and re-binds the icon listener and clear
        // command.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bindAccountViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds passwordIcon and 1 holds
        // passwordVisible. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onIconChange((ObservableField<Drawable>) object, fieldId);
            case 1:
                return onSecureChange((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onIconChange(ObservableField<Drawable> viewModelPasswordIcon, int fieldId) {
        // Only BR._all marks the bit. Other property ids return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onIconChange. A true return makes the base class schedule a rebind, and bit 0x2
     * makes that pass recompute secondEdit's input type.
     */
    private boolean onSecureChange(ObservableField<Boolean> viewModelPasswordVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock. A change that arrives while views are being
        // updated sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Both variables are read once into locals, so the whole pass works with one pair even if
        // a setter runs in the meantime.
        final BindAccountFragment.ClickHandler fragmentModel = this.fragmentModel;
        final BindAccountViewModel viewModel = this.viewModel;

        // These null defaults reach the views when the owning model is null, which removes the old
        // listeners and commands.
        SafeConsumer<View> backClickCommand = null;
        FragmentClickListener fragmentClickListener = null;
        SafeConsumer<MyEditText> clearInputAction = null;
        ViewModelClickListener viewModelClickListener = null;
        Drawable passwordIconDrawable = null;
        int passwordInputType = 0;

        // 0x14 is fragmentModel plus full invalidation. With a null handler nothing is read, so
        // the submit click and the top bar's back command are cleared further down.
        if ((dirtyFlags & 0x14L) != 0 && fragmentModel != null) {
            // 处理标题栏事件
            backClickCommand = fragmentModel.backCommand;

            if (this.fragmentListener == null) {
                this.fragmentListener = new FragmentClickListener();
            }
            // bind returns the same cached listener, now pointing at the current handler.
            fragmentClickListener = this.fragmentListener.bind(fragmentModel);
        }

        // 0x1b groups every bit the view model feeds: both watched fields, the model itself and
        // full invalidation. A handler-only change (0x4) skips the block.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // 处理 passwordIcon 情况
                ObservableField<Drawable> viewModelPasswordIcon = null;
                if (viewModel != null) {
                    viewModelPasswordIcon = viewModel.passwordIcon;
                }

                // Moves slot 0 to the current field. When the view model is null, null is passed
                // and the old registration is dropped, so a replaced model's icon no longer
                // triggers rebinds.
                updateRegistration(0, viewModelPasswordIcon);

                if (viewModelPasswordIcon != null) {
                    passwordIconDrawable = viewModelPasswordIcon.get();
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<Boolean> viewModelPasswordVisible = null;
                if (viewModel != null) {
                    viewModelPasswordVisible = viewModel.passwordVisible;
                }

                updateRegistration(1, viewModelPasswordVisible);

                // safeUnbox turns a null model, a null field or a null value into false.
                boolean viewModelPasswordVisibleGet = ViewDataBinding.safeUnbox(
                        viewModelPasswordVisible != null ? viewModelPasswordVisible.get() : null);

                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelPasswordVisibleGet) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // 获取输入框的输入类型：129 为文本密码，1 为普通文本
                passwordInputType = viewModelPasswordVisibleGet ? 129 : 1;
            }

            // The clear command and the icon listener depend only on which view model is set, so
            // field-only changes (0x1, 0x2) leave them in place.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // 处理控件事件
                clearInputAction = viewModel.clearInputAction;

                if (this.viewModelListener == null) {
                    this.viewModelListener = new ViewModelClickListener();
                }
                viewModelClickListener = this.viewModelListener.bind(viewModel);
            }
        }

        // With a null view model the icon's click listener is removed. Both edits get the same
        // clear-input command, and the other two command slots are passed null.
        if ((dirtyFlags & 0x18L) != 0) {
            // 设置控件事件
            this.iconView.setOnClickListener(viewModelClickListener);

            EditTextBindings.bindTextCommands(this.firstEdit, clearInputAction, (SafeConsumer) null, (SafeFunction) null);
            EditTextBindings.bindTextCommands(this.secondEdit, clearInputAction, (SafeConsumer) null, (SafeFunction) null);
        }

        // A null drawable, from a null model or field, clears the icon image.
        if ((dirtyFlags & 0x19L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, passwordIconDrawable);
        }

        // Uses the same mask as the read at the top of the pass, so a null handler leaves the
        // submit button without a click listener and the top bar without a back command.
        if ((dirtyFlags & 0x14L) != 0) {
            // 设置标题栏事件
            this.submitButton.setOnClickListener(fragmentClickListener);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, backClickCommand, (SafeConsumer) null);
        }

        // Only secondEdit's input type is changed here.
        if ((dirtyFlags & 0x1aL) != 0) {
            // 设置输入类型
            this.secondEdit.setInputType(passwordInputType);
        }
    }


    /**
     * One instance is cached and re-pointed on each pass. bind returns null for a null handler, so
     * setOnClickListener removes the click instead of installing a listener with no target.
     */
    public static class FragmentClickListener implements View.OnClickListener {
        private BindAccountFragment.ClickHandler fragmentModel;

        public FragmentClickListener bind(BindAccountFragment.ClickHandler fragmentModel) {
            this.fragmentModel = fragmentModel;
            return fragmentModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // This is installed only after bind got a non-null handler, so fragmentModel is set
            // when a click arrives.
            this.fragmentModel.onSubmitClick(v);
        }
    }

    /**
     * Follows the same pattern as FragmentClickListener and forwards icon clicks to the view
     * model's togglePasswordVisible.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private BindAccountViewModel viewModel;

        public ViewModelClickListener bind(BindAccountViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.viewModel.togglePasswordVisible(v);
        }
    }
}
