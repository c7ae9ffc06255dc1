/*
 * Binds a DeviceInfo, a DeviceActivateViewModule, an icon and an enabled flag to a thirteen-view
 * layout showing device, deposit, hospital, doctor, approval and lease details. Each setter stores
 * its value, ORs in its dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits under the object's lock and updates only the views whose inputs changed. The device record
 * is observed field 0, so a whole-object change notification from it marks it dirty again. Clicks
 * go through two reusable listener objects that forward to the view model.
 */
package com.meldavel.module_device_activate.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.ApproveDetail;
import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.library.bean.LeaseAgreement;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule;

public class DeviceActivateBindingImpl extends DeviceActivateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Both are null, so no view is found by id and no layout is included. Every view the constructor
   * reads comes from the bindings array by index.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final TextView stateText;
  @NonNull
  private final RelativeLayout opinionContainer;
  @NonNull
  private final MyMultiLineTextView opinionText;
  @NonNull
  private final Button actionButton;
  @NonNull
  private final TextView deviceIdText;
  @NonNull
  private final TextView depositText;
  @NonNull
  private final TextView hospitalText;
  @NonNull
  private final RelativeLayout leaseContainer;
  @NonNull
  private final LinearLayout approveContainer;
  @NonNull
  private final RelativeLayout doctorContainer;
  @NonNull
  private final TextView doctorNameText;
  @NonNull
  private final TextView timeText;
  // listeners
  private DeviceActivateBindingImpl.ActionClickListener actionClickListener;
  private DeviceActivateBindingImpl.ReasonClickListener reasonClickListener;
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;


  public DeviceActivateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private DeviceActivateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Declares one observed field, slot 0, which is the deviceInfo registration made in
    // setDeviceInfo.
    super(bindingComponent, root, 1
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.stateText = (TextView) bindings[1];
    this.stateText.setTag(null);
    this.opinionContainer = (RelativeLayout) bindings[10];
    this.opinionContainer.setTag(null);
    this.opinionText = (MyMultiLineTextView) bindings[11];
    this.opinionText.setTag(null);
    this.actionButton = (Button) bindings[12];
    this.actionButton.setTag(null);
    this.deviceIdText = (TextView) bindings[2];
    this.deviceIdText.setTag(null);
    this.depositText = (TextView) bindings[3];
    this.depositText.setTag(null);
    this.hospitalText = (TextView) bindings[4];
    this.hospitalText.setTag(null);
    this.leaseContainer = (RelativeLayout) bindings[5];
    this.leaseContainer.setTag(null);
    this.approveContainer = (LinearLayout) bindings[6];
    this.approveContainer.setTag(null);
    this.doctorContainer = (RelativeLayout) bindings[7];
    this.doctorContainer.setTag(null);
    this.doctorNameText = (TextView) bindings[8];
    this.doctorNameText.setTag(null);
    this.timeText = (TextView) bindings[9];
    this.timeText.setTag(null);
    setRootTag(root);
    // Schedules a first full bind, so the views are filled even if no variable is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x10 alone already selects every branch in
        // executeBindings.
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
      // Unknown ids return false so the caller can tell this layout has no such variable. A null
      // value for BR.enabled throws NullPointerException when it is unboxed.
      if (BR.deviceInfo == variableId) {
          setDeviceInfo((com.meldavel.library.bean.DeviceInfo) variable);
      }
      else if (BR.viewModel == variableId) {
          setViewModel((com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule) variable);
      }
      else if (BR.icon == variableId) {
          setIcon((android.graphics.drawable.Drawable) variable);
      }
      else if (BR.enabled == variableId) {
          setEnabled((boolean) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setDeviceInfo(@Nullable DeviceInfo deviceInfo) {
    // Registers the new object as observed field 0, so its change notifications reach
    // onFieldChange. Replacing it, or setting null, drops the observer on the previous object.
    updateRegistration(0, deviceInfo);
    this.deviceInfo = deviceInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.deviceInfo);
    super.requestRebind();
  }
  /**
   * Unlike deviceInfo, the view model is not registered for notifications. Only calling this
   * setter again, or a full rebind, retargets the click listeners.
   */
  public void setViewModel(@Nullable DeviceActivateViewModule viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  /**
   * Bit 0x4 affects only the top drawable of the state text.
   */
  @Override
  public void setIcon(@Nullable Drawable icon) {
      this.icon = icon;
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
    notifyPropertyChanged(BR.icon);
    super.requestRebind();
  }
  /**
   * Bit 0x8 drives two visibilities: the state text gets !enabled and the action button gets
   * enabled, so the two always receive opposite values.
   */
  @Override
  public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
    notifyPropertyChanged(BR.enabled);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only field 0 is ever registered, so any other id falls through to false.
    switch (localFieldId) {
      case 0 :
        return onChangeDeviceInfo((com.meldavel.library.bean.DeviceInfo) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDeviceInfo(DeviceInfo deviceInfo, int fieldId) {
      // Only whole-object notifications (BR._all) mark deviceInfo dirty. A notification for a
      // single property id returns false and changes nothing.
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags in one locked step. A setter that runs after this ORs in a new
    // bit and requests another pass, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads each variable into a local once, so every view in this pass sees the same values.
    DeviceInfo deviceInfo = this.deviceInfo;
    DeviceActivateViewModule viewModel = this.viewModel;
    Drawable icon = this.icon;
    boolean enabled = this.enabled;
    String stateDesc = null;
    ApproveDetail approveDetail = null;
    LeaseAgreement leaseAgreement = null;
    String deviceDeposit = null;
    String hospitalName = null;
    String deviceId = null;
    String time = null;
    String doctorName = null;
    String opinion = null;
    boolean approveDetailNotNull = false;
    boolean leaseAgreementNotNull = false;
    boolean doctorNameNotEmpty = false;
    boolean opinionNotEmpty = false;
    boolean notEnabled = false;
    DeviceActivateBindingImpl.ActionClickListener viewModelViewLeaseAgreementClickAndroidViewViewAndroidViewViewCallback = null;
    DeviceActivateBindingImpl.ReasonClickListener viewModelViewViewAgreementClickAndroidViewViewAndroidViewViewCallback = null;

    // Mask 0x11 means deviceInfo changed or a full rebind is pending. A null deviceInfo leaves
    // every derived string null and every flag false, so the four containers get false and the
    // texts get null. TextUtils.isEmpty treats null and "" alike.
    if ((dirtyFlags & 0x11L) != 0) {
        if (deviceInfo != null) {
            // read deviceInfo.approveDetail
            approveDetail = deviceInfo.getApproveDetail();
            // read deviceInfo.doctorName
            doctorName = deviceInfo.getDoctorName();
            // read deviceInfo.stateDesc
            stateDesc = deviceInfo.getStateDesc();
            // read deviceInfo.deviceDeposit
            deviceDeposit = deviceInfo.getDeviceDeposit();
            // read deviceInfo.hospitalName
            hospitalName = deviceInfo.getHospitalName();
            // read deviceInfo.deviceId
            deviceId = deviceInfo.getDeviceId();
            // read deviceInfo.leaseAgreement
            leaseAgreement = deviceInfo.getLeaseAgreement();
        }
        // approveDetail is null either when deviceInfo is null or when the record has no approval,
        // and in both cases opinion and time stay null.
        if (approveDetail != null) {
            // read deviceInfo.approveDetail.opinion
            opinion = approveDetail.getOpinion();
            // read deviceInfo.approveDetail.time
            time = approveDetail.getTime();
        }
        // read deviceInfo.approveDetail != null
        approveDetailNotNull = approveDetail != null;
        // read !TextUtils.isEmpty(deviceInfo.doctorName)
        doctorNameNotEmpty = !TextUtils.isEmpty(doctorName);
        // read deviceInfo.leaseAgreement != null
        leaseAgreementNotNull = leaseAgreement != null;
        // read !TextUtils.isEmpty(deviceInfo.approveDetail.opinion)
        opinionNotEmpty = !TextUtils.isEmpty(opinion);
    }
    // Listeners are built only for a non-null view model. With a null model both callbacks stay
    // null, and the setOnClickListener calls below clear any listener set earlier.
    if ((dirtyFlags & 0x12L) != 0 && viewModel != null) {
        if (actionClickListener == null) {
            actionClickListener = new DeviceActivateBindingImpl.ActionClickListener();
        }
        // setViewModel returns the listener itself for a non-null model, so the same instance is
        // reattached with its new target.
        viewModelViewLeaseAgreementClickAndroidViewViewAndroidViewViewCallback = actionClickListener.setViewModel(viewModel);
        if (reasonClickListener == null) {
            reasonClickListener = new DeviceActivateBindingImpl.ReasonClickListener();
        }
        viewModelViewViewAgreementClickAndroidViewViewAndroidViewViewCallback = reasonClickListener.setViewModel(viewModel);
    }
    // Uses the same mask as the visibility update below, so the default false is never applied to
    // a view.
    if ((dirtyFlags & 0x18L) != 0) {
        notEnabled = !enabled;
    }
    // The icon is applied separately from the state text's string, which depends on deviceInfo
    // instead.
    if ((dirtyFlags & 0x14L) != 0) {
        TextViewBindingAdapter.setDrawableTop(this.stateText, icon);
    }
    // Each container has its own test. opinionContainer needs a non-empty opinion, leaseContainer
    // a lease agreement, approveContainer an approval and doctorContainer a non-empty doctor name.
    // For example, an approval with an empty opinion shows approveContainer but not
    // opinionContainer.
    if ((dirtyFlags & 0x11L) != 0) {
        TextViewBindingAdapter.setText(this.stateText, stateDesc);
        ViewBindings.bindIsVisible(this.opinionContainer, opinionNotEmpty);
        ViewBindings.bindContents(this.opinionText, opinion);
        TextViewBindingAdapter.setText(this.deviceIdText, deviceId);
        TextViewBindingAdapter.setText(this.depositText, deviceDeposit);
        TextViewBindingAdapter.setText(this.hospitalText, hospitalName);
        ViewBindings.bindIsVisible(this.leaseContainer, leaseAgreementNotNull);
        ViewBindings.bindIsVisible(this.approveContainer, approveDetailNotNull);
        ViewBindings.bindIsVisible(this.doctorContainer, doctorNameNotEmpty);
        TextViewBindingAdapter.setText(this.doctorNameText, doctorName);
        TextViewBindingAdapter.setText(this.timeText, time);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        ViewBindings.bindIsVisible(this.stateText, notEnabled);
        ViewBindings.bindIsVisible(this.actionButton, enabled);
    }
    // actionButton calls onLeaseAgreementClick and leaseContainer calls onViewAgreementClick on
    // the view model. Both run only when the model reference changes or on a full rebind.
    if ((dirtyFlags & 0x12L) != 0) {
        this.actionButton.setOnClickListener(viewModelViewLeaseAgreementClickAndroidViewViewAndroidViewViewCallback);
        this.leaseContainer.setOnClickListener(viewModelViewViewAgreementClickAndroidViewViewAndroidViewViewCallback);
    }
  }

    /**
     * Forwards clicks on the lease container to the view model's onViewAgreementClick.
     * setViewModel returns null for a null model, so the caller attaches no listener at all.
     */
    public static class ReasonClickListener implements android.view.View.OnClickListener{
        private com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule viewModel;
        public com.meldavel.module_device_activate.binding.DeviceActivateBindingImpl.ReasonClickListener setViewModel(com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onViewAgreementClick(view);
        }
    }
    /**
     * Follows the same pattern for the action button, forwarding to onLeaseAgreementClick. One
     * instance lives per binding and is retargeted on each view model change.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule viewModel;
        public com.meldavel.module_device_activate.binding.DeviceActivateBindingImpl.ActionClickListener setViewModel(com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onLeaseAgreementClick(view);
        }
    }
}
