/*
 * Binds a register screen layout to a RegisterAndBindingViewModule. Three view model fields feed
 * two EditTexts, a title and an image's visibility. Three click listeners forward taps to view
 * model methods. Two inverse listeners copy typed text back into phone and checkCode. Every change
 * only ORs a bit into dirtyFlags and requests a rebind; executeBindings later takes and clears the
 * bits and updates only the views whose masks match. Bit 0x1 tracks sendCodeText, 0x2 checkCode,
 * 0x4 phone, 0x8 a new view model, and 0x10 a full invalidation.
 */
package com.meldavel.my.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.my.BR;
import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

public class RegisterAndBindingAltImpl extends RegisterAndBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBindings = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView firstImage;
    @NonNull
    private final android.widget.Button submitButton;
    @NonNull
    private final android.widget.TextView titleText;
    // variables
    private RegisterAndBindingAltImpl.FirstButtonListener firstButtonListener;
    /**
     * The click forwarders are created on the first pass that has a view model. Later passes
     * rebind the same objects to each new view model instead of creating new ones.
     */
    private RegisterAndBindingAltImpl.SecondButtonListener secondButtonListener;
    private RegisterAndBindingAltImpl.ThirdButtonListener thirdButtonListener;
    /**
     * Two-way path: text typed in firstEditText goes to viewModel.phone and is skipped while
     * the model or field is null. Writing the field sets bit 0x4 and binds the same text back.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.get()
            String firstInput = TextViewBindingAdapter.getTextString(firstEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone != null
            boolean viewModelFirstInputJavaLangObjectNull = false;

            RegisterAndBindingViewModule viewModel = RegisterAndBindingAltImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelFirstInput = viewModel.phone;

                viewModelFirstInputJavaLangObjectNull = (viewModelFirstInput) != (null);
                if (viewModelFirstInputJavaLangObjectNull) {




                    viewModelFirstInput.set(((String) (firstInput)));
                }
            }
        }
    };
    /**
     * Same for secondEditText into viewModel.checkCode, which sets bit 0x2.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.checkCode.get()
            String secondInput = TextViewBindingAdapter.getTextString(secondEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.checkCode != null
            boolean viewModelSecondInputJavaLangObjectNull = false;

            RegisterAndBindingViewModule viewModel = RegisterAndBindingAltImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelSecondInput = viewModel.checkCode;

                viewModelSecondInputJavaLangObjectNull = (viewModelSecondInput) != (null);
                if (viewModelSecondInputJavaLangObjectNull) {




                    viewModelSecondInput.set(((String) (secondInput)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10. The
     * first pass still runs every binding, because 0x10 lies inside each mask executeBindings
     * tests (0x18, 0x19, 0x1a, 0x1c).
     */
    private long dirtyFlags = -1L;

    public RegisterAndBindingAltImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a six-slot view array, and the private constructor reads slots 0 to
        // 5 by fixed position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includeBindings, viewIds));
    }

    private RegisterAndBindingAltImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed ObservableField slots, matching updateRegistration ids
        // 0, 1 and 2. The EditTexts in slots 1 and 3 become the base class's firstEditText and
        // secondEditText.
        super(bindingComponent, root, 3
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[3]
        );
        this.firstEditText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstImage = (android.widget.ImageView) bindings[2];
        this.firstImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.submitButton = (android.widget.Button) bindings[5];
        this.submitButton.setTag(null);
        this.secondEditText.setTag(null);
        setRootTag(root);
        // Must run last, after every view field is assigned, because the pass it schedules writes
        // to all of them and attaches the two text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR. Any pending bits are dropped, since 0x10
            // alone already passes every mask.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from the moment any bit is set until executeBindings takes and clears the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and the value is ignored.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterAndBindingViewModule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RegisterAndBindingViewModule viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass re-read all three fields and rebind the click listeners.
            // It does not re-attach the text watchers, which need 0x10.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 is
        // sendCodeText, 1 is checkCode and 2 is phone. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onFirstTextChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onSecondTextChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onThirdTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFirstTextChanged(ObservableField<String> viewModelLabelText, int fieldId) {
        // Local field 0 is labelText. Only whole-object notifications (BR._all) mark it dirty;
        // other ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondTextChanged(ObservableField<String> viewModelSecondInput, int fieldId) {
        // Local field 1 is registered with viewModel.checkCode, hence bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdTextChanged(ObservableField<String> viewModelFirstInput, int fieldId) {
        // Local field 2 is registered with viewModel.phone, hence bit 0x4.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the same lock the setters use. A bit set while this
        // pass runs therefore survives for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is copied into a local once, so every branch of this pass sees the same
        // object even if setViewModel runs meanwhile.
        RegisterAndBindingViewModule viewModel = this.viewModel;
        RegisterAndBindingAltImpl.FirstButtonListener firstButtonClick = null;
        RegisterAndBindingAltImpl.SecondButtonListener secondButtonClick = null;
        RegisterAndBindingAltImpl.ThirdButtonListener thirdButtonClick = null;
        java.lang.String viewModelLabelTextGet = null;
        java.lang.String viewModelSecondInputGet = null;
        java.lang.String viewModelFirstInputGet = null;
        // read !TextUtils.isEmpty(viewModel.phone.get())
        boolean viewModelFirstInputNotEmpty = false;

        // 0x1f covers every bit. With none set, nothing is read, and each apply block below also
        // finds its mask clear.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Listeners are rebound on a new view model (0x8) or a full invalidation (0x10). With
            // a null model the three locals stay null, so the click setters below remove any
            // earlier listener.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (this.firstButtonListener == null) {
                    this.firstButtonListener = new RegisterAndBindingAltImpl.FirstButtonListener();
                }
                firstButtonClick = this.firstButtonListener.bindViewModel(viewModel);
                if (this.secondButtonListener == null) {
                    this.secondButtonListener = new RegisterAndBindingAltImpl.SecondButtonListener();
                }
                secondButtonClick = this.secondButtonListener.bindViewModel(viewModel);
                if (this.thirdButtonListener == null) {
                    this.thirdButtonListener = new RegisterAndBindingAltImpl.ThirdButtonListener();
                }
                thirdButtonClick = this.thirdButtonListener.bindViewModel(viewModel);
            }
            // 0x19 combines the sendCodeText bit, the view model bit and the invalidation bit. For
            // example, typing a phone number sets only 0x4, and 0x4 & 0x19 is 0, so the title is
            // left alone.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<java.lang.String> viewModelLabelText = null;
                if (viewModel != null) {
                    // read viewModel.sendCodeText
                    viewModelLabelText = viewModel.sendCodeText;
                }
                // Moves observation slot 0 to the current sendCodeText, or clears it when the
                // model or field is null. A later set on that field then reaches onFieldChange as
                // slot 0 and sets bit 0x1.
                updateRegistration(0, viewModelLabelText);
                if (viewModelLabelText != null) {
                    // read viewModel.sendCodeText.get()
                    viewModelLabelTextGet = viewModelLabelText.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<java.lang.String> viewModelSecondInput = null;
                if (viewModel != null) {
                    // read viewModel.checkCode
                    viewModelSecondInput = viewModel.checkCode;
                }
                // Slot 1 now tracks checkCode, so edits through secondTextListener come back as
                // bit 0x2.
                updateRegistration(1, viewModelSecondInput);
                if (viewModelSecondInput != null) {
                    // read viewModel.checkCode.get()
                    viewModelSecondInputGet = viewModelSecondInput.get();
                }
            }
            // Example: after an edit sets 0x4, 0x4 & 0x1c is nonzero, so phone is read again and
            // its emptiness is recomputed.
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<java.lang.String> viewModelFirstInput = null;
                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelFirstInput = viewModel.phone;
                }
                updateRegistration(2, viewModelFirstInput);
                if (viewModelFirstInput != null) {
                    // read viewModel.phone.get()
                    viewModelFirstInputGet = viewModelFirstInput.get();
                }
                // A null or empty phone gives false, which is also the result when the model
                // itself is null.
                viewModelFirstInputNotEmpty = !TextUtils.isEmpty(viewModelFirstInputGet);
            }
        }
        // From here on, each view is written only under the same mask used to read its value. A
        // view therefore never receives the null or false default of a read that was skipped.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.firstEditText, viewModelFirstInputGet);
            ViewBindings.bindIsVisible(this.firstImage, viewModelFirstInputNotEmpty);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // This runs only on 0x10, so the watchers are attached on a full invalidation but not
            // when the view model is swapped.
            TextViewBindingAdapter.setTextWatcher(this.firstEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondTextListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Tapping firstImage calls clearPhone, tapping titleText calls sendVerifyCode, and
            // submitButton calls submitRegister.
            this.firstImage.setOnClickListener(secondButtonClick);
            this.titleText.setOnClickListener(firstButtonClick);
            this.submitButton.setOnClickListener(thirdButtonClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // titleText shows sendCodeText, or null when the model or field is null.
            TextViewBindingAdapter.setText(this.titleText, viewModelLabelTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.secondEditText, viewModelSecondInputGet);
        }
    }

    // Listener Stub Implementations
    public static class FirstButtonListener implements android.view.View.OnClickListener {
        private RegisterAndBindingViewModule viewModel;

        /**
         * Stores the model and returns this object, or null for a null model. The caller then
         * passes null to setOnClickListener.
         */
        public FirstButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Within this binding, the listener is attached only when bindViewModel returned it,
            // which means viewModel was non-null at that time.
            viewModel.sendVerifyCode(arg0);
        }
    }
    public static class SecondButtonListener implements android.view.View.OnClickListener {
        /**
         * This listener forwards to clearPhone and follows the same bind-then-return rule as
         * FirstButtonListener.
         */
        private RegisterAndBindingViewModule viewModel;

        public SecondButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.clearPhone(arg0);
        }
    }
    public static class ThirdButtonListener implements android.view.View.OnClickListener {
        /**
         * This listener forwards to submitRegister and follows the same bind-then-return rule.
         */
        private RegisterAndBindingViewModule viewModel;

        public ThirdButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.submitRegister(arg0);
        }
    }
}
