/*
 * Binds a BloodPressureSearchViewModel to the device scan layout: the search button's click
 * handler and enabled state, the progress bar's visibility and the status text. Setting the model,
 * or a change in its searchEnabled or searchText observable fields, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits and refreshes only the views
 * whose inputs changed. The two observable fields are registered under local ids 0 and 1, which is
 * why onFieldChange dispatches on those ids.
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

import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.BloodPressureSearchViewModel;

public class DeviceScanBinding extends AbstractDeviceScanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Puts the two views that have no bound expression into slots 4 and 5 of the array mapBindings
   * fills; slots 0 to 3 hold the root and the three bound views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_bluetooth, 4);
    sViewsWithIds.put(R.id.lv_device, 5);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private ButtonClickListener buttonClickListener;

  /**
   * Bits: 0x1 searchEnabled changed, 0x2 searchText changed, 0x4 model replaced, 0x8 everything
   * invalidated. The initial -1 is overwritten by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1;

  public DeviceScanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DeviceScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2, (Button) bindings[3], (ImageView) bindings[4], (ListView) bindings[5], (ProgressBar) bindings[1], (TextView) bindings[2]);
    this.button.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((BloodPressureSearchViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BloodPressureSearchViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x4 falls inside masks 0xd, 0xe and 0xc, so a new model refreshes the button state,
      // the progress bar, the status text and the click listener.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEnabled((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeText((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only the whole-value change id counts, and ObservableField.set notifies with that id; any
   * other id leaves the flags untouched and returns false.
   */
  private boolean onChangeEnabled(ObservableField<Boolean> ViewModelSearchEnabled, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeText(ObservableField<String> ViewModelSearchText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock, so that a change arriving while views are updated sets
      // fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field / expression values
    ObservableField<Boolean> ViewModelSearchEnabled = null;
    ObservableField<String> ViewModelSearchText = null;
    Boolean viewModelSearchEnabledGet = null;
    boolean searchEnabled = false;
    boolean buttonEnabled = false;
    int progressBarVisibility = 0;
    String viewModelSearchTextGet = null;
    ButtonClickListener buttonClickListener = null;
    BloodPressureSearchViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd = 0x8|0x4|0x1: this is recomputed on invalidation, on a new model or on a
      // searchEnabled change. Example: setting searchEnabled to true gives bit 0x1, so this block
      // runs, the button is disabled and the progress bar is shown. Masks 0xe and 0xc miss, so the
      // text and the listener stay as they are.
      if ((dirtyFlags & 0xdL) != 0) {

        // read viewModel.searchEnabled
        if (viewModel != null) {
          ViewModelSearchEnabled = viewModel.searchEnabled;
        }
        updateRegistration(0, ViewModelSearchEnabled);

        if (ViewModelSearchEnabled != null) {
          // read viewModel.searchEnabled.get()
          viewModelSearchEnabledGet = ViewModelSearchEnabled.get();
        }
        // A null model or a null value unboxes to false, which leaves the button enabled and the
        // progress bar invisible.
        searchEnabled = ViewDataBinding.safeUnbox(viewModelSearchEnabledGet);
        if((dirtyFlags & 0xdL) != 0) {
          if(searchEnabled) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
          }
        }

        // the button is usable only while no search is running
        buttonEnabled = !searchEnabled;
        progressBarVisibility = searchEnabled ? View.VISIBLE : View.INVISIBLE;
      }
      if ((dirtyFlags & 0xeL) != 0) {

        // read viewModel.searchText
        if (viewModel != null) {
          ViewModelSearchText = viewModel.searchText;
        }
        updateRegistration(1, ViewModelSearchText);

        if (ViewModelSearchText != null) {
          // read viewModel.searchText.get()
          viewModelSearchTextGet = ViewModelSearchText.get();
        }
      }
      // 0xc = 0x8|0x4: the listener depends only on the model reference, so field changes never
      // rebuild it.
      if ((dirtyFlags & 0xcL) != 0) {

        if (viewModel != null) {
          // read viewModel::onSearchClick
          buttonClickListener = this.buttonClickListener;
          if (buttonClickListener == null) {
            buttonClickListener = new ButtonClickListener();
            this.buttonClickListener = buttonClickListener;
          }
          buttonClickListener = buttonClickListener.setViewModel(viewModel);
        }
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // With a null model the local stays null, and passing it removes the button's click
      // listener.
      this.button.setOnClickListener(buttonClickListener);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.button.setEnabled(buttonEnabled);
      this.progressBar.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.statusText, viewModelSearchTextGet);
    }
  }
  // Listener Stub Implementations
  public static class ButtonClickListener implements View.OnClickListener{
    private BloodPressureSearchViewModel viewModel;
    /**
     * Returns this listener, or null when given a null model, so the caller can hand the result
     * straight to setOnClickListener.
     */
    public ButtonClickListener setViewModel(BloodPressureSearchViewModel viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        viewModel.onSearchClick(arg0);
    }
  }
}
