/*
 * Declares the typed view handles and the MonitorInfo slot for a linkman layout binding. A
 * concrete subclass finds the views, passes them to the constructor once, and implements
 * setMonitorInfo to store the object and schedule a view refresh. Only the subclass writes
 * mMonitorInfo, which the @Bindable mark exposes as a bindable property.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.storage.MonitorInfo;

public abstract class LinkmanBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView addLinkmanButton;

  @NonNull
  public final ImageView deleteLinkmanButton;

  @NonNull
  public final LinearLayout linkmanContainer;

  @NonNull
  public final LinearLayout otherLinkmanContainer;

  @NonNull
  public final RelativeLayout linkmanNameRow;

  @NonNull
  public final RelativeLayout linkmanPhoneRow;

  @NonNull
  public final RelativeLayout linkmanRelationRow;

  @NonNull
  public final RelativeLayout otherLinkmanNameRow;

  @NonNull
  public final RelativeLayout otherLinkmanPhoneRow;

  @NonNull
  public final RelativeLayout otherLinkmanRelationRow;

  /**
   * Holds the object last passed to setMonitorInfo; null is allowed, and the subclass then reads
   * every property as null or false.
   */
  @Bindable
  protected MonitorInfo mMonitorInfo;

  /**
   * Receives each view already found in the inflated hierarchy; _localFieldCount tells the base
   * class how many observable slots the subclass registers, and the subclass passes 1 for its
   * MonitorInfo.
   */
  protected LinkmanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, ImageView addLinkmanButton, ImageView deleteLinkmanButton,
      LinearLayout linkmanContainer, LinearLayout otherLinkmanContainer,
      RelativeLayout linkmanNameRow, RelativeLayout linkmanPhoneRow,
      RelativeLayout linkmanRelationRow, RelativeLayout otherLinkmanNameRow,
      RelativeLayout otherLinkmanPhoneRow, RelativeLayout otherLinkmanRelationRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.addLinkmanButton = addLinkmanButton;
    this.deleteLinkmanButton = deleteLinkmanButton;
    this.linkmanContainer = linkmanContainer;
    this.otherLinkmanContainer = otherLinkmanContainer;
    this.linkmanNameRow = linkmanNameRow;
    this.linkmanPhoneRow = linkmanPhoneRow;
    this.linkmanRelationRow = linkmanRelationRow;
    this.otherLinkmanNameRow = otherLinkmanNameRow;
    this.otherLinkmanPhoneRow = otherLinkmanPhoneRow;
    this.otherLinkmanRelationRow = otherLinkmanRelationRow;
  }

  /**
   * The subclass marks the binding dirty and requests a rebind here; the views change only later,
   * when executeBindings runs, not during this call.
   */
  public abstract void setMonitorInfo(@Nullable MonitorInfo monitorInfo);
}
