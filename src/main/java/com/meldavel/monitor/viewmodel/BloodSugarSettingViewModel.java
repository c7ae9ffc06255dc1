/*
 * Backs the blood sugar device settings screen: a two-row group list where row 0 opens a
 * check-code dialog and row 1 requests device shutdown, each only while the device reports a
 * connection. Requests leave as BloodSugarEvent posts on EventBus. Results come back through the
 * BloodSugarOperationAndAnalysis listener, which forwards them as Handler messages so the list and
 * snackbar are updated on the handler's thread. setup must run first to obtain the operation
 * object, register the listener and build the list, and unregisterListener detaches that listener
 * again.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.BloodSugarEvent;
import com.meldavel.library.util.databinding.bindingadapter.grouplist.ItemClickEvent;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 血糖设置界面的viewmodel
 */
public class BloodSugarSettingViewModel extends BaseLifecycleViewModel
{
	/**
	 * Held weakly so this ViewModel does not keep the snackbar host alive; showMessage drops the
	 * message once the host has been collected.
	 */
	private final WeakReference<SnackbarViewContract> snackbarView;
	
	public BloodSugarSettingViewModel(Context context, SnackbarViewContract snackbarView)
	{
		super(context);
		this.snackbarView = new WeakReference<>(snackbarView);
	}
	
	/**
	 * Obtained in setup from the saved-state bundle, and every later call in this class goes
	 * through it.
	 */
	private BloodSugarOperationAndAnalysis operation;
	
	/**
	 * Row order is fixed by initGroupList: index 0 is check-code editing and index 1 is device
	 * shutdown, and both the handler and onItemClick rely on those indexes.
	 */
	private List<GroupListItem> items;
	
	/**
	 * Cached connection state, reread from operation on each item click rather than kept from
	 * setup.
	 */
	private boolean deviceConnected = false;
	
	public final SafeConsumer<ItemClickEvent> itemClickCommand = new SafeConsumer<>(v -> onItemClick(v));
	
	/**
	 * 操作回调
	 */
	private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener operationListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener()
	{
		@Override
		public void onBluetoothStateChanged(int state)
		{
		}
		
		@Override
		public void onError(int errorCode, Exception e)
		{
		}
		
		@Override
		public void onOperationResult(int type, int data)
		{
			// Only this callback acts: type 11 becomes message 11, type 9 carries its data (for
			// example 1) boxed into msg.obj, and any other type is dropped.
			if(type == 11)
			{
				handler.sendEmptyMessage(11);
			}
			else if(type == 9)
			{
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		}
		
		@Override
		public void onOperationResult(int type, List<BloodSugarResult> results)
		{
		}
		
		@Override
		public void onConnected()
		{
		}
		
		@Override
		public void onDisconnected()
		{
		}
		
		@Override
		public void onBluetoothStateChanged(Device device)
		{
		}
		
		@Override
		public void deviceConnectState(boolean connected)
		{
		}
		
		@Override
		public void refreshDeviceConnectState()
		{
		}
	};
	
	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Built with the no-arg Handler constructor, so this runs on the looper of the thread
			// that created the ViewModel, and listener results reach the list and the snackbar
			// only through here.
			switch(msg.what)
			{
				case 11://设备关闭成功
					// After a shutdown result, row 1's value text is switched to the not-connected
					// string.
					ResolveItemOperationOfCommon resolveItemOperationOfCommon = (ResolveItemOperationOfCommon) items.get(1).getItemOperation();
					resolveItemOperationOfCommon.setValue(getContext().getResources().getString(R.string.device_sugar_set_not_connect));
					showMessage(getContext().getResources().getString(R.string.device_sugar_set_already_close), -1);
					break;
				case 9:
					// Unboxes the Integer stored by the listener; 1 takes the success branch and
					// any other value takes the failure branch.
					int state = (int) msg.obj;
					if(state == 1) //校码修改成功
					{
						showMessage(getContext().getResources().getString(R.string.device_sugar_set_modify_success), -3);
					}
					else //校码修改失败
					{
						showMessage(getContext().getResources().getString(R.string.device_sugar_set_modify_fail), -2);
					}
					break;
			}
		}
	};
	
	public void setup(GroupListView groupListView, Bundle savedInstanceState)
	{
		// setup expects the bundle to carry the operation under "operation", which is the only
		// place this class obtains it.
		if(savedInstanceState != null && savedInstanceState.getSerializable("operation") != null)
		{
			operation = (BloodSugarOperationAndAnalysis) savedInstanceState.getSerializable("operation");
		}
		operation.addOperationAndAnalysisListener(operationListener);
		
		// Read before initGroupList so that row 1 shows the connected or the not-connected text.
		deviceConnected = operation.getDeviceConnectState();
		initGroupList(groupListView);
	}
	
	/**
	 * 初始化GroupListView
	 */
	private void initGroupList(GroupListView groupListView)
	{
		Drawable rightDrawable = getContext().getResources().getDrawable(R.drawable.ic_direction_right);
		items = new ArrayList<>();
		items.add(new GroupListItem(getContext().getResources().getString(R.string.device_sugar_set_modify_check_code), "", rightDrawable));
		items.add(new GroupListItem(getContext().getResources().getString(R.string.device_sugar_set_close),
				deviceConnected == true ?
						getContext().getResources().getString(R.string.device_sugar_set_already_connect) :
						getContext().getResources().getString(R.string.device_sugar_set_not_connect), rightDrawable));
		groupListView.setAdapter(new GroupListViewAdapter(getContext(), groupListView, items));
	}
	
	/**
	 * 选择项点击事件
	 */
	private void onItemClick(ItemClickEvent v) throws Exception
	{
		// Rapid repeat taps are discarded by ClickUtil before any state is read.
		if(ClickUtil.isFastClick())
		{
			return;
		}
		int position = v.getPosition();
		deviceConnected = operation.getDeviceConnectState();
		if(!deviceConnected) //设备未连接，不可操作
		{
			showMessage(getContext().getResources().getString(R.string.device_sugar_set_device_not_connect),
					-1);
		}
		else
		{
			if(position == 0) //校码修改
			{
				showCheckCodeDialog();
			}
			else if(position == 1) //设备关闭
			{
				// Shutdown is requested by posting event code 0 on EventBus rather than by calling
				// operation directly.
				EventBus.getDefault().post(new BloodSugarEvent<>(0));
			}
		}
	}
	
	/**
	 * 校码输入对话框
	 */
	private void showCheckCodeDialog()
	{
		final EditText editText = new EditText(getContext());
		// Numeric input limits entry to digits, so the parse in onCheckCodeConfirm fails mainly on
		// overflow.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(getContext())
				.setTitle(getContext().getResources().getString(R.string.device_sugar_set_input_check_code))
				.setView(editText)
				.setPositiveButton(getContext().getResources().getString(R.string.confirm), (d, which) -> onCheckCodeConfirm(editText, d, which))
				.setNegativeButton(getContext().getResources().getString(R.string.cancle), null)
				.show();
	}
	
	/**
	 * 确认校码输入
	 */
	private void onCheckCodeConfirm(EditText editText, DialogInterface d, int which)
	{
		String checkCodeString = editText.getText().toString().trim();
		if(TextUtils.isEmpty(checkCodeString)) //校码输入为空
		{
			ToastUtil.show(getContext().getResources().getString(R.string.device_sugar_code_null));
		}
		else
		{
			int checkCode;
			try
			{
				// A value such as 12345678901 exceeds Integer.MAX_VALUE (2147483647), so parseInt
				// throws, the failure toast is shown and no event is posted.
				checkCode = Integer.parseInt(checkCodeString);
			}
			catch(NumberFormatException e)
			{
				ToastUtil.show(getContext().getResources().getString(R.string.device_sugar_set_modify_fail));
				return;
			}
			// Event code 1 with the parsed value asks for the check-code change.
			EventBus.getDefault().post(new BloodSugarEvent<>(1, checkCode));
		}
	}
	
	/**
	 * 显示提示信息
	 */
	private void showMessage(String message, int type)
	{
		if(snackbarView != null && snackbarView.get() != null)
		{
			snackbarView.get().showSnackbar(message, 0, -1, type);
		}
	}
	
	/**
	 * 移除操作回调监听
	 */
	public void unregisterListener()
	{
		// Removes the same listener instance that setup registered, so later operation results no
		// longer reach the handler.
		operation.removeOperationAndAnalysisListener(operationListener);
	}
}
