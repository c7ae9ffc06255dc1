/*
 * Declares view handles and three bindable variables for the monitor information layout: a
 * MonitorInfo record, a MonitorInfoViewModule and an isEditable switch. A concrete subclass finds
 * the nineteen views, hands them to the constructor once, and implements the two abstract setters
 * so that they store the value and schedule a rebind. The setter for the view model is declared
 * only in the subclass.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_pay_service.ui.viewModule.MonitorInfoViewModule;
import com.meldavel.storage.MonitorInfo;

public abstract class MonitorInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addLinkmanButton;

  @NonNull
  public final ImageView deleteLinkmanButton;

  @NonNull
  public final LinearLayout otherLinkmanContainer;

  @NonNull
  public final LinearLayout linkmanContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout addressRow;

  @NonNull
  public final RelativeLayout cultureRow;

  @NonNull
  public final RelativeLayout detailedAddressRow;

  @NonNull
  public final RelativeLayout idCardRow;

  @NonNull
  public final RelativeLayout linkmanNameRow;

  @NonNull
  public final RelativeLayout linkmanPhoneRow;

  @NonNull
  public final RelativeLayout linkmanRelationRow;

  @NonNull
  public final RelativeLayout nameRow;

  @NonNull
  public final RelativeLayout identityRow;

  @NonNull
  public final RelativeLayout nationalityRow;

  @NonNull
  public final RelativeLayout otherLinkmanNameRow;

  @NonNull
  public final RelativeLayout otherLinkmanPhoneRow;

  @NonNull
  public final RelativeLayout otherLinkmanRelationRow;

  /**
   * The subclass passes slot 0 here, so this field is the layout root.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Last value given to setMonitorInfo; may be null, in which case the subclass reads every
   * property as null or false.
   */
  @Bindable
  protected MonitorInfo mMonitorInfo;

  /**
   * Written by the subclass's setViewModel; no binding step in the subclass reads it.
   */
  @Bindable
  protected MonitorInfoViewModule mViewModel;

  /**
   * A primitive, so it is false until setIsEditable runs, and unlike MonitorInfo it is not
   * observed for changes.
   */
  @Bindable
  protected boolean mIsEditable;

  /**
   * The subclass passes 1 as _localFieldCount for its single observed MonitorInfo, and hands over
   * the views already cast from its mapped bindings array.
   */
  protected MonitorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addLinkmanButton, ImageView deleteLinkmanButton,
      LinearLayout otherLinkmanContainer, LinearLayout linkmanContainer, LinearLayout rootLayout,
      RelativeLayout addressRow, RelativeLayout cultureRow, RelativeLayout detailedAddressRow,
      RelativeLayout idCardRow, RelativeLayout linkmanNameRow, RelativeLayout linkmanPhoneRow,
      RelativeLayout linkmanRelationRow, RelativeLayout nameRow, RelativeLayout identityRow,
      RelativeLayout nationalityRow, RelativeLayout otherLinkmanNameRow,
      RelativeLayout otherLinkmanPhoneRow, RelativeLayout otherLinkmanRelationRow,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addLinkmanButton = addLinkmanButton;
    this.deleteLinkmanButton = deleteLinkmanButton;
    this.otherLinkmanContainer = otherLinkmanContainer;
    this.linkmanContainer = linkmanContainer;
    this.rootLayout = rootLayout;
    this.addressRow = addressRow;
    this.cultureRow = cultureRow;
    this.detailedAddressRow = detailedAddressRow;
    this.idCardRow = idCardRow;
    this.linkmanNameRow = linkmanNameRow;
    this.linkmanPhoneRow = linkmanPhoneRow;
    this.linkmanRelationRow = linkmanRelationRow;
    this.nameRow = nameRow;
    this.identityRow = identityRow;
    this.nationalityRow = nationalityRow;
    this.otherLinkmanNameRow = otherLinkmanNameRow;
    this.otherLinkmanPhoneRow = otherLinkmanPhoneRow;
    this.otherLinkmanRelationRow = otherLinkmanRelationRow;
    this.scrollView = scrollView;
  }

  public abstract void setMonitorInfo(@Nullable MonitorInfo monitorInfo);

  /**
   * In the subclass this value drives linkmanContainer, with true passing false to the visibility
   * helper.
   */
  public abstract void setIsEditable(boolean isEditable);
}
