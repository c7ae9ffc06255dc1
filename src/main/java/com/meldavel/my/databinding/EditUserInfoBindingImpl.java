/*
 * Binds the user-info edit screen to an EditUserInfoViewModel. Two selectable text items reflect
 * pregnancyState, and a layout and divider show only when that state is 0. An EditText is two-way
 * bound to nickName, a text view shows dueDate, and four clicks forward to view-model methods.
 * Setters and observable-field callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-registers the three observed
 * fields in slots 0 to 2, and updates only the views whose mask overlaps. The bits are 0x1
 * pregnancyState, 0x2 nickName, 0x4 dueDate, 0x8 view model and 0x10 full invalidate.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.viewmodel.EditUserInfoViewModel;

public class EditUserInfoBindingImpl extends EditUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The back image has an id but no binding expression, so it is collected through this map
        // into slot 8 and handed to the base class. The other seven views are found in slots 0 to
        // 7.
        sViewsWithIds.put(R.id.iv_back, 8);
    }
    private final RelativeLayout rootLayout;
    private final TextView itemOneText;
    private final TextView itemTwoText;
    private final EditText editText;
    private final LinearLayout itemThreeLayout;
    private final TextView itemFourText;
    private final View dividerView;
    private final Button submitButton;
    /**
     * Inverse listener for the EditText. It is attached to the view only on passes where bit 0x10
     * is set.
     */
    private InverseBindingListener mEditTextBindingListener;
    private FirstClickListener mFirstClickListener;
    private SecondClickListener mSecondClickListener;
    private ThirdClickListener mThirdClickListener;
    private FourthClickListener mFourthClickListener;
    private long mDirtyFlags;

    public EditUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EditUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots used with updateRegistration: pregnancyState,
        // nickName and dueDate.
        super(bindingComponent, root, 3
                , (ImageView) bindings[8]
        );
        // Runs when the user edits the text and copies it into viewModel.nickName. It does nothing
        // when either the view model or that field is null. It reads this.viewModel at each edit,
        // so it follows a replaced view model without being reattached.
        this.mEditTextBindingListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the edited text back into viewModel.nickName
                String callbackArg_0 = TextViewBindingAdapter.getTextString(EditUserInfoBindingImpl.this.editText);
                // viewModel.nickName
                ObservableField<String> viewModelNickName = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                EditUserInfoViewModel viewModel = EditUserInfoBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelNickName = viewModel.nickName;

                    boolean viewModelNickNameJavaLangObjectNull = false;
                    viewModelNickNameJavaLangObjectNull = (viewModelNickName) != (null);
                    if (viewModelNickNameJavaLangObjectNull) {

                        viewModelNickName.set(((String) (callbackArg_0)));
                    }
                }
            }
        };
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemOneText = (TextView) bindings[1];
        this.itemOneText.setTag(null);
        this.itemTwoText = (TextView) bindings[2];
        this.itemTwoText.setTag(null);
        this.editText = (EditText) bindings[3];
        this.editText.setTag(null);
        this.itemThreeLayout = (LinearLayout) bindings[4];
        this.itemThreeLayout.setTag(null);
        this.itemFourText = (TextView) bindings[5];
        this.itemFourText.setTag(null);
        this.dividerView = (View) bindings[6];
        this.dividerView.setTag(null);
        this.submitButton = (Button) bindings[7];
        this.submitButton.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the -1 set above with just 0x10. Every mask below includes 0x10,
        // so the first pass computes and binds every view and also attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (BR.viewModel == variableId) {
            setViewModel((EditUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in the 0x19, 0x18, 0x1a and 0x1c masks, so a new view model re-reads every field
     * and rebuilds all four click listeners.
     */
    public void setViewModel(@Nullable EditUserInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
        // pregnancyState, 1 for nickName and 2 for dueDate. Returning true tells the base class
        // that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onStatusFieldChange((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onTextFieldChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onNoteFieldChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onStatusFieldChange(ObservableField<Integer> Status, int fieldId) {
        // Here and in the two handlers below, only whole-object notifications (BR._all) mark the
        // field dirty. Other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextFieldChange(ObservableField<String> Text, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is registered with viewModel.dueDate, so this handler sets the dueDate bit 0x4.
     */
    private boolean onNoteFieldChange(ObservableField<String> Note, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means that changes arriving while views
            // are being updated set fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        EditUserInfoViewModel viewModel = this.viewModel;
        boolean viewModelStatusIsZero = false;
        boolean viewModelStatusIsOne = false;
        FirstClickListener viewModelOnPregnantClick = null;
        SecondClickListener viewModelOnNotPregnantClick = null;
        ThirdClickListener viewModelShowDueDatePicker = null;
        FourthClickListener viewModelSubmitRegister = null;
        String viewModelNickNameGet = null;
        String viewModelDueDateGet = null;

        // 0x1f is the union of all five bits. When nothing is dirty, all view-model reads are
        // skipped.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 combines the pregnancyState bit with the view-model and invalidate bits.
                if ((dirtyFlags & 0x19L) != 0) {
                        ObservableField<Integer> viewModelStatus = null;
                        if (viewModel != null) {
                            // read viewModel.pregnancyState
                            viewModelStatus = viewModel.pregnancyState;
                        }
                        // Passing null here removes the previous registration for slot 0, so a
                        // replaced or cleared view model's field no longer triggers rebinds.
                        updateRegistration(0, viewModelStatus);

                        // read viewModel.status.get()
                        int viewModelStatusGet = ViewDataBinding.safeUnbox(viewModelStatus != null ? viewModelStatus.get() : null);
                        viewModelStatusIsZero = viewModelStatusGet == 0;
                        viewModelStatusIsOne = viewModelStatusGet == 1;
                }
                // The listeners are rebuilt only on a new view model or a full invalidate. With a
                // null view model they stay null, and the click listeners are cleared below.
                if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                        // read viewModel::onPregnantClick
                        viewModelOnPregnantClick = ((mFirstClickListener == null) ? (mFirstClickListener = new FirstClickListener()) : mFirstClickListener).setViewModel(viewModel);
                        // read viewModel::onNotPregnantClick
                        viewModelOnNotPregnantClick = ((mSecondClickListener == null) ? (mSecondClickListener = new SecondClickListener()) : mSecondClickListener).setViewModel(viewModel);
                        // read viewModel::showDueDatePicker
                        viewModelShowDueDatePicker = ((mThirdClickListener == null) ? (mThirdClickListener = new ThirdClickListener()) : mThirdClickListener).setViewModel(viewModel);
                        // read viewModel::submitRegister
                        viewModelSubmitRegister = ((mFourthClickListener == null) ? (mFourthClickListener = new FourthClickListener()) : mFourthClickListener).setViewModel(viewModel);
                }
                // 0x1a is the nickName bit 0x2 plus 0x8 and 0x10.
                if ((dirtyFlags & 0x1aL) != 0) {
                        ObservableField<String> viewModelNickName = null;
                        if (viewModel != null) {
                            // read viewModel.nickName
                            viewModelNickName = viewModel.nickName;
                        }
                        updateRegistration(1, viewModelNickName);

                        if (viewModelNickName != null) {
                            // read viewModel.nickName.get()
                            viewModelNickNameGet = viewModelNickName.get();
                        }
                }
                // 0x1c is the dueDate bit 0x4 plus 0x8 and 0x10.
                if ((dirtyFlags & 0x1cL) != 0) {
                        ObservableField<String> viewModelDueDate = null;
                        if (viewModel != null) {
                            // read viewModel.dueDate
                            viewModelDueDate = viewModel.dueDate;
                        }
                        updateRegistration(2, viewModelDueDate);

                        if (viewModelDueDate != null) {
                            // read viewModel.dueDate.get()
                            viewModelDueDateGet = viewModelDueDate.get();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // With state 0, itemOneText is selected and the due-date layout and divider get true.
            // With state 1, itemTwoText is selected and both get false.
            ViewBindings.bindIsSelected(this.itemOneText, Boolean.valueOf(viewModelStatusIsZero));
            ViewBindings.bindIsSelected(this.itemTwoText, Boolean.valueOf(viewModelStatusIsOne));
            ViewBindings.bindIsVisible(this.itemThreeLayout, viewModelStatusIsZero);
            ViewBindings.bindIsVisible(this.dividerView, viewModelStatusIsZero);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.itemOneText.setOnClickListener(viewModelOnPregnantClick);
            this.itemTwoText.setOnClickListener(viewModelOnNotPregnantClick);
            this.itemThreeLayout.setOnClickListener(viewModelShowDueDatePicker);
            this.submitButton.setOnClickListener(viewModelSubmitRegister);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null view model or nickName passes null text to setText.
            TextViewBindingAdapter.setText(this.editText, viewModelNickNameGet);
        }
        // The watcher is installed only under bit 0x10, so setting a new view model keeps the
        // existing watcher.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mEditTextBindingListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.itemFourText, viewModelDueDateGet);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private EditUserInfoViewModel viewModel;
        /**
         * Returns null for a null view model, so the result can go straight to setOnClickListener.
         * The instance is cached in mFirstClickListener and re-pointed on each rebind; it is bound
         * to itemOneText.
         */
        public FirstClickListener setViewModel(EditUserInfoViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onPregnantClick(arg0); 
        }
    }
    /**
     * Same caching and null-return pattern as FirstClickListener. Clicks go to onNotPregnantClick,
     * and the listener is bound to itemTwoText.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private EditUserInfoViewModel viewModel;
        public SecondClickListener setViewModel(EditUserInfoViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onNotPregnantClick(arg0); 
        }
    }
    /**
     * Same pattern as FirstClickListener. Clicks go to showDueDatePicker, and the listener is
     * bound to itemThreeLayout.
     */
    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private EditUserInfoViewModel viewModel;
        public ThirdClickListener setViewModel(EditUserInfoViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.showDueDatePicker(arg0); 
        }
    }
    /**
     * Same pattern as FirstClickListener. Clicks go to submitRegister, and the listener is bound
     * to submitButton.
     */
    public static class FourthClickListener implements android.view.View.OnClickListener{
        private EditUserInfoViewModel viewModel;
        public FourthClickListener setViewModel(EditUserInfoViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.submitRegister(arg0); 
        }
    }
}
