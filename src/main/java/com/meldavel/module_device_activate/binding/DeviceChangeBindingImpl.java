/*
 * Binds a DeviceChangeViewModel to a form with three display texts, an editable reason field and a
 * submit button. Each binding pass re-reads the model's four ObservableField<String> fields and
 * registers them as observed fields 0 to 3, so a change to one field marks only its own bit. The
 * reason field binds both ways: model text is pushed into the EditText, and a watcher installed on
 * full rebinds sends edits back through inputListener into extraReason. Submit clicks go through
 * one reusable listener that calls the model's onSubmitClick.
 */
package com.meldavel.module_device_activate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel;

public class DeviceChangeBindingImpl extends DeviceChangeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_scan, 6);
    sViewsWithIds.put(R.id.rv_reason, 7);
  }
  @NonNull
  private final NestedScrollView scrollView;
  @NonNull
  private final TextView labelText;
  @NonNull
  private final TextView hintText;
  @NonNull
  private final TextView valueText;
  @NonNull
  private final Button submitButton;
  // listeners
  private com.meldavel.module_device_activate.binding.DeviceChangeBindingImpl.ConfirmClickListener clickListener;
  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener inputListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.extraReason.get()
      //         is viewModel.extraReason.set((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
      // Reads the model when the change happens, so edits go to whichever model is bound now, not
      // the one bound when the watcher was attached.
      com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel viewModel = DeviceChangeBindingImpl.this.viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.extraReason != null
      boolean viewModelExtraReasonJavaLangObjectNull = false;



      // With no model, or with a model whose extraReason is null, the edited text is dropped.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelExtraReasonJavaLangObjectNull = (((viewModel.extraReason)) != (null));
        if (viewModelExtraReasonJavaLangObjectNull) {




            // viewModel.extraReason.set((java.lang.String) callbackArg_0)
            ((viewModel.extraReason)).set((callbackArg_0));
        }
      }
    }
  };
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DeviceChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DeviceChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four observed fields: indexes 0 to 3, registered in executeBindings for scanHint,
    // newDeviceNo, oldDeviceNo and extraReason.
    super(bindingComponent, root, 4
        , (android.widget.EditText) bindings[4]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        );
    this.inputField.setTag(null);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.labelText = (android.widget.TextView) bindings[1];
    this.labelText.setTag(null);
    this.hintText = (android.widget.TextView) bindings[2];
    this.hintText.setTag(null);
    this.valueText = (android.widget.TextView) bindings[3];
    this.valueText.setTag(null);
    this.submitButton = (android.widget.Button) bindings[5];
    this.submitButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Dirty bits: 0x1 scanHint, 0x2 newDeviceNo, 0x4 oldDeviceNo, 0x8 extraReason, 0x10 viewModel,
   * 0x20 full rebind. Only 0x20 reinstalls the text watcher.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
          setViewModel((com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  /**
   * Sets bit 0x10, which every field check in executeBindings includes. A new model therefore
   * re-reads and re-registers all four fields and rebuilds the submit listener.
   */
  public void setViewModel(@Nullable DeviceChangeViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index passed to updateRegistration: 0 scanHint, 1 newDeviceNo, 2
    // oldDeviceNo, 3 extraReason.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelScanHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelNewDeviceNo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelOldDeviceNo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelExtraReason((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  /**
   * This handler and the three below it react only to a whole-value notification, which is what
   * ObservableField.set sends. For example, scanHint.set sets bit 0x1, and the next pass refreshes
   * hintText only.
   */
  private boolean onChangeViewModelScanHint(androidx.databinding.ObservableField<java.lang.String> ViewModelScanHint, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeViewModelNewDeviceNo(androidx.databinding.ObservableField<java.lang.String> ViewModelNewDeviceNo, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeViewModelOldDeviceNo(androidx.databinding.ObservableField<java.lang.String> ViewModelOldDeviceNo, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeViewModelExtraReason(androidx.databinding.ObservableField<java.lang.String> ViewModelExtraReason, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the dirty bits under the lock. A field change after this point sets its bit
    // again and requests another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.String> viewModelScanHint = null;
    java.lang.String viewModelNewDeviceNoJavaLangObjectNullViewModelNewDeviceNoGet = null;
    java.lang.String extraReason = null;
    java.lang.String viewModelOldDeviceNoJavaLangObjectNullViewModelOldDeviceNoGet = null;
    boolean viewModelScanHintJavaLangObjectNull = false;
    java.lang.String viewModelScanHintJavaLangObjectNullViewModelScanHintGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelNewDeviceNo = null;
    boolean viewModelOldDeviceNoJavaLangObjectNull = false;
    androidx.databinding.ObservableField<java.lang.String> viewModelOldDeviceNo = null;
    com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableField<java.lang.String> viewModelExtraReason = null;
    boolean viewModelExtraReasonJavaLangObjectNull = false;
    com.meldavel.module_device_activate.binding.DeviceChangeBindingImpl.ConfirmClickListener viewModelClickListenerSubmit = null;
    boolean viewModelJavaLangObjectNull = false;
    boolean viewModelNewDeviceNoJavaLangObjectNull = false;

    // 0x3f covers every bit, so this block runs whenever anything is pending. Each inner check
    // selects one field's bit plus 0x10 and 0x20; for example, 0x31 is 0x20, 0x10 and 0x1.
    if ((dirtyFlags & 0x3fL) != 0) {


        // Re-reading the field and calling updateRegistration moves the observer to whatever
        // ObservableField the model holds now. With a null model, slot 0 is registered with null,
        // which drops the old observer, and hintText receives null.
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.scanHint
                    viewModelScanHint = viewModel.scanHint;
                }
                updateRegistration(0, viewModelScanHint);


                // read viewModel.scanHint != null
                viewModelScanHintJavaLangObjectNull = (viewModelScanHint) != (null);
                if (viewModelScanHintJavaLangObjectNull) {


                    // read viewModel.scanHint.get()
                    viewModelScanHintJavaLangObjectNullViewModelScanHintGet = viewModelScanHint.get();
                }
        }
        // newDeviceNo feeds valueText. After newDeviceNo.set only bit 0x2 is pending, so only this
        // branch and the valueText update run.
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.newDeviceNo
                    viewModelNewDeviceNo = viewModel.newDeviceNo;
                }
                updateRegistration(1, viewModelNewDeviceNo);


                // read viewModel.newDeviceNo != null
                viewModelNewDeviceNoJavaLangObjectNull = (viewModelNewDeviceNo) != (null);
                if (viewModelNewDeviceNoJavaLangObjectNull) {


                    // read viewModel.newDeviceNo.get()
                    viewModelNewDeviceNoJavaLangObjectNullViewModelNewDeviceNoGet = viewModelNewDeviceNo.get();
                }
        }
        // oldDeviceNo feeds labelText and is registered as slot 2.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oldDeviceNo
                    viewModelOldDeviceNo = viewModel.oldDeviceNo;
                }
                updateRegistration(2, viewModelOldDeviceNo);


                // read viewModel.oldDeviceNo != null
                viewModelOldDeviceNoJavaLangObjectNull = (viewModelOldDeviceNo) != (null);
                if (viewModelOldDeviceNoJavaLangObjectNull) {


                    // read viewModel.oldDeviceNo.get()
                    viewModelOldDeviceNoJavaLangObjectNullViewModelOldDeviceNoGet = viewModelOldDeviceNo.get();
                }
        }

        // The submit listener depends only on the model reference, so changes to the model's
        // fields never rebuild it.
        if ((dirtyFlags & 0x30L) != 0) {


                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    if (clickListener == null) {
                        clickListener = new com.meldavel.module_device_activate.binding.DeviceChangeBindingImpl.ConfirmClickListener();
                    }
                    viewModelClickListenerSubmit = clickListener.setViewModel(viewModel);
                }
        }
        // extraReason is read for the input field and registered as slot 3. It is the same field
        // that inputListener writes edits back into.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.extraReason
                    viewModelExtraReason = viewModel.extraReason;
                }
                updateRegistration(3, viewModelExtraReason);


                // read viewModel.extraReason != null
                viewModelExtraReasonJavaLangObjectNull = (viewModelExtraReason) != (null);
                if (viewModelExtraReasonJavaLangObjectNull) {


                    // read viewModel.extraReason.get()
                    extraReason = viewModelExtraReason.get();
                }
        }
    }
    // TextViewBindingAdapter.setText skips the update when the text already matches. A value that
    // inputListener just wrote back therefore does not reset the field while the user types.
    if ((dirtyFlags & 0x38L) != 0) {
        // text of this.inputField: viewModel.extraReason.get()
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, extraReason);
    }
    // inputListener looks up the current model on each edit, so attaching it only on full rebinds
    // also covers later model changes.
    if ((dirtyFlags & 0x20L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputListener);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        // text of this.labelText: (viewModel.oldDeviceNo != null) ? viewModel.oldDeviceNo.get() : null
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelOldDeviceNoJavaLangObjectNullViewModelOldDeviceNoGet);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // text of this.hintText: (viewModel.scanHint != null) ? viewModel.scanHint.get() : null
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, viewModelScanHintJavaLangObjectNullViewModelScanHintGet);
    }
    // Calls TextView.setText directly instead of going through the adapter, so the text is applied
    // even when it is unchanged.
    if ((dirtyFlags & 0x32L) != 0) {
        this.valueText.setText(viewModelNewDeviceNoJavaLangObjectNullViewModelNewDeviceNoGet);
    }
    // viewModelClickListenerSubmit is already null for a null model, so a null model removes the
    // submit listener either way.
    if ((dirtyFlags & 0x30L) != 0) {
        this.submitButton.setOnClickListener(((viewModelJavaLangObjectNull) ? (viewModelClickListenerSubmit) : (null)));
    }
  }
  // Listener Stub Implementations
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel viewModel;
        public com.meldavel.module_device_activate.binding.DeviceChangeBindingImpl.ConfirmClickListener setViewModel(com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onSubmitClick(view);
        }
    }
}
