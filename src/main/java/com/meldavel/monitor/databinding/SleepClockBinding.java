/*
 * Binds a SleepClockViewModel to the sleep clock panel: the visibility of the left icon and the
 * circle, the visibility and click handler of the sleep-time row, the title and value texts, and
 * the right icon's click handler. The model's sleepClockEnabled, errorVisible, bluetoothMessage
 * and sleepClockText observable fields are registered under local ids 0 to 3. A change to one of
 * them sets its own bit in mDirtyFlags, while setViewModel and invalidateAll set bits that reach
 * every view. executeBindings takes and clears the bits under the lock and updates only the views
 * whose mask matches.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.view.SimpleCircleView;
import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.SleepClockViewModel;

public class SleepClockBinding extends AbstractSleepClockBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These three views are found by id only and get no bindings; they fill slots 7 to 9 of the
    // mapped array.
    sViewsWithIds.put(R.id.rl_sleep_clock, 7);
    sViewsWithIds.put(R.id.tv_sleep_time, 8);
    sViewsWithIds.put(R.id.iv_sleep_clock, 9);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Both listener objects are created on the first bind and then reused; a rebind only swaps the
   * model they forward to.
   */
  private PrimaryClickListener primaryClickListener;

  private SecondaryClickListener secondaryClickListener;

  /**
   * Bits: 0x1 sleepClockEnabled, 0x2 errorVisible, 0x4 bluetoothMessage, 0x8 sleepClockText, 0x10
   * new model, 0x20 full invalidation. The constructor's invalidateAll replaces the initial -1
   * with 0x20.
   */
  private long mDirtyFlags = -1;

  public SleepClockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SleepClockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 4 matches the registrations 0 to 3 in executeBindings. The slot order
    // follows the parameter order of AbstractSleepClockBinding, so slot 5 is the left icon and
    // slot 6 the right icon.
    super(bindingComponent, root, 4, (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[9], (SimpleCircleView) bindings[3], (RelativeLayout) bindings[7], (RelativeLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[8]);
    // Only the root and the views with bindings have their tags cleared; the id-mapped slots 7 to
    // 9 are left alone.
    this.ivLeftIcon.setTag(null);
    this.ivRightIcon.setTag(null);
    this.circleView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rlSleepTime.setTag(null);
    this.tvTitle.setTag(null);
    this.tvValue.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x20L;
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
      setViewModel((SleepClockViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SleepClockViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x10 is part of every mask below (0x30, 0x31, 0x32, 0x34 and 0x38), so a new model
      // refreshes all views and both listeners.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers are the local ids passed to updateRegistration in executeBindings; ids
    // outside 0 to 3 report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeClockVisible((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeTimeVisible((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeFirstText((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeSecondText((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeClockVisible(ObservableField<Boolean> ViewModelClockVisible, int fieldId) {
    // Only the whole-value change id marks the flag, and ObservableField.set notifies with that
    // id.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTimeVisible(ObservableField<Boolean> ViewModelTimeVisible, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFirstText(ObservableField<String> ViewModelFirstText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondText(ObservableField<String> ViewModelSecondText, int fieldId) {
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
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock; bits set while the views are being updated stay in
      // mDirtyFlags for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field / expression values
    ObservableField<Boolean> viewModelClockVisible = null;
    ObservableField<Boolean> viewModelTimeVisible = null;
    ObservableField<String> viewModelFirstText = null;
    ObservableField<String> viewModelSecondText = null;
    SleepClockViewModel viewModel = this.viewModel;
    Boolean viewModelClockVisibleGet = null;
    Boolean viewModelTimeVisibleGet = null;
    int clockVisibility = 0;
    int sleepTimeVisibility = 0;
    String viewModelFirstTextGet = null;
    String viewModelSecondTextGet = null;
    PrimaryClickListener viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener = null;
    SecondaryClickListener viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3fL) != 0) {

      // 0x30 = 0x20|0x10: the listeners depend only on the model reference, so observable field
      // changes never rebuild them.
      if ((dirtyFlags & 0x30L) != 0) {

        // read viewModel::onErrorDismissClick
        if (viewModel != null) {
          viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener = this.primaryClickListener;
          if (viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener == null) {
            viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener = new PrimaryClickListener();
            this.primaryClickListener = viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener;
          }
          // Here setViewModel returns the listener itself because the model is non-null. With a
          // null model both locals stay null and the click listeners are removed below.
          viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener = viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener.setViewModel(viewModel);
          // read viewModel::onSleepClockClick
          viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener = this.secondaryClickListener;
          if (viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener == null) {
            viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener = new SecondaryClickListener();
            this.secondaryClickListener = viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener;
          }
          viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener = viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener.setViewModel(viewModel);
        }
      }
      // 0x31 = 0x20|0x10|0x1, and the field read is sleepClockEnabled. Example: setting
      // sleepClockEnabled to false gives mDirtyFlags 0x1, which matches only this mask, so the
      // left icon and the circle turn INVISIBLE and no other view is touched.
      if ((dirtyFlags & 0x31L) != 0) {

        // read viewModel.clockVisible
        if (viewModel != null) {
          viewModelClockVisible = viewModel.sleepClockEnabled;
        }
        updateRegistration(0, viewModelClockVisible);

        if (viewModelClockVisible != null) {
          // read viewModel.clockVisible.get()
          viewModelClockVisibleGet = viewModelClockVisible.get();
        }
        // A null model or a null value unboxes to false, so the clock views stay hidden until the
        // model reports true.
        boolean clockVisible = ViewDataBinding.safeUnbox(viewModelClockVisibleGet);
        if ((dirtyFlags & 0x31L) != 0) {
          if(clockVisible) {
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x40L;
          }
        }

        // read viewModel.clockVisible.get() ? View.VISIBLE : View.INVISIBLE
        clockVisibility = clockVisible ? View.VISIBLE : View.INVISIBLE;
      }
      // 0x32 = 0x20|0x10|0x2: this is driven by the model's errorVisible field and controls the
      // sleep-time row.
      if ((dirtyFlags & 0x32L) != 0) {

        // read viewModel.timeVisible
        if (viewModel != null) {
          viewModelTimeVisible = viewModel.errorVisible;
        }
        updateRegistration(1, viewModelTimeVisible);

        if (viewModelTimeVisible != null) {
          // read viewModel.timeVisible.get()
          viewModelTimeVisibleGet = viewModelTimeVisible.get();
        }
        // This is false for null, so the row becomes GONE and takes no layout space, unlike the
        // clock views, which stay INVISIBLE and keep theirs.
        boolean timeVisible = ViewDataBinding.safeUnbox(viewModelTimeVisibleGet);
        if ((dirtyFlags & 0x32L) != 0) {
          if(timeVisible) {
                dirtyFlags |= 0x200L;
          }
          else {
                dirtyFlags |= 0x100L;
          }
        }

        // read viewModel.timeVisible.get() ? View.VISIBLE : View.GONE
        sleepTimeVisibility = timeVisible ? View.VISIBLE : View.GONE;
      }
      // 0x34 = 0x20|0x10|0x4: bluetoothMessage feeds tvTitle.
      if ((dirtyFlags & 0x34L) != 0) {

        // read viewModel.firstText
        if (viewModel != null) {
          viewModelFirstText = viewModel.bluetoothMessage;
        }
        updateRegistration(2, viewModelFirstText);

        if (viewModelFirstText != null) {
          // read viewModel.firstText.get()
          viewModelFirstTextGet = viewModelFirstText.get();
        }
      }
      // 0x38 = 0x20|0x10|0x8: sleepClockText feeds tvValue.
      if ((dirtyFlags & 0x38L) != 0) {

        // read viewModel.secondText
        if (viewModel != null) {
          viewModelSecondText = viewModel.sleepClockText;
        }
        updateRegistration(3, viewModelSecondText);

        if (viewModelSecondText != null) {
          // read viewModel.secondText.get()
          viewModelSecondTextGet = viewModelSecondText.get();
        }
      }
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.ivLeftIcon.setVisibility(clockVisibility);
      this.circleView.setVisibility(clockVisibility);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      // The right icon forwards to onSleepClockClick and a click on the sleep-time row forwards to
      // onErrorDismissClick; a null model clears both.
      this.ivRightIcon.setOnClickListener(viewModelOnSleepClockClickAndroidViewViewAndroidViewViewOnClickListener);
      this.rlSleepTime.setOnClickListener(viewModelOnErrorDismissClickAndroidViewViewAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      // This is applied apart from the listener, so an errorVisible change (0x2) hides or shows
      // the row without touching its click handler.
      this.rlSleepTime.setVisibility(sleepTimeVisibility);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      TextViewBindingAdapter.setText(this.tvTitle, viewModelFirstTextGet);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      TextViewBindingAdapter.setText(this.tvValue, viewModelSecondTextGet);
    }
  }
  // Listener Stub Implementations
  public static class PrimaryClickListener implements View.OnClickListener{
    private SleepClockViewModel viewModel;
    /**
     * Returns null for a null model, so the caller can pass the result straight to
     * setOnClickListener and clear the handler.
     */
    public PrimaryClickListener setViewModel(SleepClockViewModel viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        // Forwards clicks on the sleep-time row to the model's onErrorDismissClick.
        viewModel.onErrorDismissClick(arg0);
    }
  }
  public static class SecondaryClickListener implements View.OnClickListener{
    private SleepClockViewModel viewModel;
    /**
     * Same contract as PrimaryClickListener.setViewModel.
     */
    public SecondaryClickListener setViewModel(SleepClockViewModel viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        // Forwards clicks on the right icon to the model's onSleepClockClick.
        viewModel.onSleepClockClick(arg0);
    }
  }
}
