/*
 * Abstract binding base for the device return screen. It holds its button, remark field, scroll
 * view, two reason radio buttons, list, two text views and two view stubs, plus bindable record
 * and view-model properties. A subclass supplies the layout-specific binding logic and implements
 * setRecord.
 */
package com.meldavel.module_device_activate.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel;

public abstract class DeviceReturnBinding extends ViewDataBinding {

	@Bindable
	protected DeviceRecordResult recordResult;
	@Bindable
	protected DeviceReturnViewModel viewModel;
	
	protected DeviceReturnBinding(Object bindingComponent, View root, int localFieldCount,
								  Button btn_cancelSubmit, EditText et_remark, NestedScrollView scrollView,
								  RadioButton firstReasonRadioBtn, RadioButton secondReasonRadioBtn, RecyclerView rv_list,
								  TextView titleText, TextView textView5, ViewStubProxy boundStatus, ViewStubProxy boundAmount) {

		// localFieldCount is the number of observable fields the subclass will register change
		// listeners for.
		super(bindingComponent, root, localFieldCount);

		this.cancelSubmitButton = btn_cancelSubmit;
		this.remarkEdit = et_remark;
		this.scrollView = scrollView;
		this.firstRadio = firstReasonRadioBtn;
		this.secondRadio = secondReasonRadioBtn;
		this.recordList = rv_list;
		this.titleText = titleText;
		this.subtitleText = textView5;
		// ViewStubProxy wraps stubs that inflate later, so the views behind these two may not
		// exist until they are inflated.
		this.boundStatus = boundStatus;
		this.boundAmount = boundAmount;
	}

	/**
	 * Implemented by the concrete binding to store the record and schedule a rebind.
	 */
	public abstract void setRecord(@Nullable DeviceRecordResult record);

	@NonNull
	public final Button cancelSubmitButton;
	@NonNull
	public final EditText remarkEdit;
	@NonNull
	public final NestedScrollView scrollView;
	@NonNull
	public final RadioButton firstRadio;
	@NonNull
	public final RadioButton secondRadio;
	@NonNull
	public final RecyclerView recordList;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView subtitleText;
	@NonNull
	public final ViewStubProxy boundStatus;
	@NonNull
	public final ViewStubProxy boundAmount;
}
