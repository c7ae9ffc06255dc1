/*
 * Runs the vertical blood pressure screen. It wires a two-page vertical pager (measurement page
 * first, history page second), a device-list drawer and a step guide dialog to the shared
 * BloodPressureHelper singleton. Commands from the measurement fragment go out through
 * operationListener to the helper's current operation object. Device events come back through
 * analysisListener, which mostly posts Message codes to messageHandler, so list, toast and hint
 * updates run on the thread that created this view model. setup and initStepViews fill the fields
 * that initDeviceList and showStepGuide read, so they must run first, and onDestroy removes the
 * listener that initDeviceList adds.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.DrawerView;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.stepdialog.StepDialog;
import com.meldavel.library.view.stepdialog.StepPageTransformer;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.databinding.DescriptionItemBinding;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureOperationAndAnalysis;
import com.meldavel.monitor.device.bloodpressuremonitor.MeasurementRecord;
import com.meldavel.monitor.fragment.BloodPressureFragment;
import com.meldavel.monitor.fragment.DeviceListFragment;
import com.meldavel.monitor.fragment.RecordListFragment;
import com.meldavel.monitor.helper.BloodPressureHelper;
import com.meldavel.user.MonitorConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerticalBloodPressureViewModel extends BaseLifecycleViewModel {
	private DrawerView drawerView;
	private BluetoothAdapter bluetoothAdapter;
	private ArrayList<View> stepViews;
	private DeviceListFragment deviceListFragment;
	/**
	 * Held weakly, so this view model does not keep the screen's view reachable; getView returns
	 * null once the referent has been collected.
	 */
	private final WeakReference<VerticalBloodPressureContract.View> viewRef;
	private FragmentManager fragmentManager;
	private StepDialog stepDialog;

	private AlertDialogFragment2 permissionDialog;
	/**
	 * Used both to show the dialog and to match clicks in onPermissionDialogResult; clicks
	 * carrying any other tag are ignored.
	 */
	private final String permissionDialogTag = "dialog_tag_permission_location";
	/**
	 * Observable for data binding; handlePermissionResult and updateDeviceState set both fields,
	 * and showHint is cleared again by onStartClick or when updateDeviceState finds devices or a
	 * state other than 3.
	 */
	public final ObservableField<String> errorMessage = new ObservableField<>();
	public final ObservableField<Boolean> showHint = new ObservableField<>();

	private RecordListFragment historyFragment;
	private BloodPressureFragment bloodPressureFragment;
	/**
	 * Each action looks up the helper's operation afresh, so an operation that is replaced or
	 * cleared later is picked up; when none exists, the action is dropped without notice.
	 */
	private BloodPressureFragment.BloodpressureOperationListener operationListener = new BloodPressureFragment.BloodpressureOperationListener() {
		@Override
		public void testBegin() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.startMeasurement();
		}

		@Override
		public void testEnd() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.sendEndWorkAcknowledge();
		}

		@Override
		public void setTime() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.requestRecords();
		}

		@Override
		public void getDeviceSaveSate() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.requestRecordCount();
		}

		@Override
		public void getHistoryData() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.requestRecords();
		}

		@Override
		public void sendResponse() {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.requestWorkState();
		}
	};

	private AlertDialogClickListener permissionDialogListener = (tag, which) -> onPermissionDialogResult(tag, which);

	/**
	 * Message codes for messageHandler. Because they are final ints with constant initialisers,
	 * they are compile-time constants and can serve as case labels; the handler also uses literal
	 * codes 0 to 4.
	 */
	private final int dismissCode = 5;
	private final int connectStateCode = 6;
	private final int workStateCode = 7;
	private final int stateCodeEight = 8;
	private final int stateCodeNine = 9;

	public VerticalBloodPressureViewModel(Context context, VerticalBloodPressureContract.View view){
		super(context);
		viewRef = new WeakReference<>(view);
	}

	private VerticalBloodPressureContract.View getView() {
		return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
	}

	/**
	 * The order of the fragments list fixes the page indices: 0 is measurement and 1 is history,
	 * which setCurrentItem(1) below depends on.
	 */
	public void setup(VerticalViewPager verticalViewPager, DrawerView drawerView, BloodPressureFragment bloodPressureFragment, RecordListFragment historyFragment, FragmentManager fragmentManager) {
		this.drawerView = drawerView;
		this.fragmentManager = fragmentManager;
		this.bloodPressureFragment = bloodPressureFragment;
		this.historyFragment = historyFragment;
		this.bloodPressureFragment.setOperationListener(operationListener);
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(this.bloodPressureFragment);
		fragments.add(this.historyFragment);
		verticalViewPager.setAdapter(new FragmentsPagerAdapter(fragmentManager, fragments));
		// After a successful save, the history is reset to today and reloaded, then the pager
		// moves to the history page; a user change only reloads.
		bloodPressureFragment.setOnSaveSuccessListener(new BloodPressureFragment.onSaveSuccessListener() {
			@Override
			public void onSaveSuccess() {
				prepareHistoryData();
				verticalViewPager.setCurrentItem(1);
			}

			@Override
			public void onUserChange() {
				prepareHistoryData();
			}
		});
		// The guide's dismiss path (scheduleDrawerStart) clears this flag afterwards, so the guide
		// shows at most once per time the flag is set.
		if (MonitorConfig.isStepGuideNeeded()) {
			MonitorConfig.setStepGuideNeeded(true);
			showStepGuide(null);
		}
	}

	public void onStartClick(View view){
		showHint.set(false);
		drawerView.start();
	}

	/**
	 * Points the history list at today's records: the date is set to the current day, time is
	 * empty, the three pressures are 0 and isHistoryData is false, then loadData runs. The
	 * fragment must already hold an arguments Bundle, otherwise putString throws
	 * NullPointerException.
	 */
	private void prepareHistoryData() {
		if(historyFragment != null) {
			String date = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
			Bundle arguments = historyFragment.getArguments();
			arguments.putString("date", date);
			arguments.putString("time", "");
			arguments.putInt("diastolePressure", 0);
			arguments.putInt("systolicPressure", 0);
			arguments.putInt("averagePressure", 0);
			arguments.putBoolean("isHistoryData", false);
			historyFragment.loadData();
		}
	}

	/**
	 * Closes an invalid-device popup that is still showing so the two windows do not overlap. The
	 * dialog is created once and reused, while its pages, outside-touch setting and transformer
	 * are reapplied on every call.
	 */
	public void showStepGuide(PopupWindow invalidDeviceWindow) {
		if (invalidDeviceWindow != null && invalidDeviceWindow.isShowing()) {
			invalidDeviceWindow.dismiss();
		}
		if (stepDialog == null) {
			stepDialog = new StepDialog();
		}
		stepDialog.setPageViews(stepViews);
		stepDialog.setCanceledOnTouchOutside(false);
		stepDialog.setPageTransformer(new StepPageTransformer());
		// getContext must be a BaseActivity here, or the cast throws ClassCastException.
		stepDialog.showIn(((BaseActivity) getContext()).getSupportFragmentManager());
		// The dismiss listener is attached on each showing; dismissStepDialog can remove it so
		// that closing the guide no longer starts the drawer.
		stepDialog.setDismissListener(() -> scheduleDrawerStart());
	}

	/**
	 * Runs when the guide closes. The drawer opens and a scan starts only if the guide flag is
	 * still set, the drawer is hidden and an adapter was found. The flag is then cleared in every
	 * case, so a second dismissal does nothing.
	 */
	private void scheduleDrawerStart() {
		if (MonitorConfig.isStepGuideNeeded() && !drawerView.isShown() && bluetoothAdapter != null) {
			// post queues the reset on the drawer view's thread instead of running it inside the
			// dismiss callback.
			drawerView.post(() -> resetDrawer());
		}
		MonitorConfig.setStepGuideNeeded(false);
	}

	/**
	 * Rebuilds the drawer's child views before opening it, then asks the helper to scan, so the
	 * list starts from a fresh state.
	 */
	private void resetDrawer() {
		drawerView.initChildRootView();
		drawerView.start();
		BloodPressureHelper.getInstance().startScan();
	}

	/**
	 * Takes one of two paths. If the helper is already connected, the list is refreshed and marked
	 * state 1, and the connected handling runs. Otherwise the Bluetooth and location check runs;
	 * when it passes, a device forwarded by the previous screen is connected directly, or else the
	 * drawer opens to scan.
	 */
	public void initDeviceList() {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			// enable only requests that the adapter turn on and returns at once, so the adapter
			// may still be off during the steps below.
			bluetoothAdapter.enable();
		}
		deviceListFragment = (DeviceListFragment) fragmentManager.findFragmentById(R.id.fragment_blood_pressure_device_list);
		// Registered on every call; onDestroy is where it is removed again.
		BloodPressureHelper.getInstance().addListener(analysisListener);
		if (deviceListFragment != null) {
			deviceListFragment.setDeviceHelper(0, BloodPressureHelper.getInstance());
		}
		if (BloodPressureHelper.getInstance().isConnected()) {
			if (deviceListFragment != null) {
				// Posts code 1 and replays the helper's current adapter state, so the list and
				// hint match a connection made before this screen opened.
				requestConnectDevice();
				handleAdapterState(BloodPressureHelper.getInstance().getBluetoothState());
				deviceListFragment.refreshList();
				deviceListFragment.setConnectState(1);
				handleConnectState(true);
			}
		} else {
			// When the check does not pass, nothing further happens here; the hint and possibly
			// the permission dialog come from handlePermissionResult.
			if (checkLocationPermission()) {
				if (getView() != null) {
					Bundle bundle = getView().getForwardData();
					if (bundle != null && bundle.getParcelable("device") != null) {
						BluetoothDevice device = bundle.getParcelable("device");
						if (device != null) {
							BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
							if(operation != null)
								operation.connectDevice(device);
						}
					} else {
						// The drawer opens here only when no guide is pending; otherwise
						// scheduleDrawerStart opens it once the guide closes.
						if (!drawerView.isShown() && !MonitorConfig.isStepGuideNeeded()) {
							drawerView.post(() -> resetDrawerDelayed());
						}
					}
				}
			}
		}
	}

	private void resetDrawerDelayed() {
		drawerView.initChildRootView();
		drawerView.start();
		BloodPressureHelper.getInstance().startScan();
	}

	// The result is only true if the callback reports code 5 before the check returns.
	private boolean checkLocationPermission() {
		// An AtomicBoolean lets the lambda write the result, because a captured local must be
		// effectively final.
		AtomicBoolean result = new AtomicBoolean(false);
		// getContext must be an Activity, otherwise the cast throws ClassCastException.
		DeviceConnectController.getInstance().checkBluetoothState((Activity) getContext(), bluetoothAdapter, (code, resStr) ->
				handlePermissionResult(result, code, resStr));
		return result.get();
	}

	/**
	 * Code 4 shows the message, the hint and the permission dialog. Code 5 marks success and sets
	 * showHint without changing errorMessage. Any other code shows res as the hint.
	 */
	private void handlePermissionResult(AtomicBoolean result, int code, String res) {
		if (code == 4) {
			errorMessage.set(res);
			showHint.set(true);
			showPermissionDialog();
		} else if (code == 5) {
			showHint.set(true);
			result.set(true);
		} else {
			errorMessage.set(res);
			showHint.set(true);
		}
	}

	private void showPermissionDialog() {
		if (permissionDialog == null) {
			permissionDialog = new AlertDialogFragment2.Builder(getContext())
					.setPositiveText("权限申请")
					.setNegativeText("取消")
					.setListener(permissionDialogListener)
					.setCancelable(false)
					.create();
		}
		// The builder runs only for the first call; later calls show the same dialog again with
		// the same tag and message.
		permissionDialog.showWithContent(fragmentManager, permissionDialogTag, "当前缺少位置权限, 请在系统设置中打开所需权限.");
	}

	/**
	 * Only the positive button of the location dialog acts. It opens this app's system details
	 * page through a "package" URI built from the activity's package name. Nothing happens if the
	 * context is not an Activity.
	 */
	private void onPermissionDialogResult(String tag, int which) {
		if (tag.equals(permissionDialogTag)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				if (getContext() != null && getContext() instanceof Activity) {
					Activity mActivity = (Activity) getContext();
					localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
					mActivity.startActivity(localIntent);
				}
			}
		}
	}

	/**
	 * The handler turns code 1 into updateDeviceState(1). Since 1 is not 3, that hides the hint
	 * and passes state 1 to the list.
	 */
	private void requestConnectDevice() {
		Message message = new Message();
		message.what = 1;
		messageHandler.sendMessage(message);
	}

	/**
	 * Only states 11 and 4 act, and both end in code 3, which calls updateDeviceState(3). State 4
	 * first clears the operation's devices, so if the helper's list is then empty the
	 * not-connected hint appears. Every other value is ignored.
	 */
	private void handleAdapterState(int bluetoothState) {
		if (bluetoothState == 11) {
			Message message = new Message();
			message.what = 3;
			messageHandler.sendMessage(message);
		} else if (bluetoothState == 4) {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.clearDevices();
			Message message = new Message();
			message.what = 3;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * On true, the selected device is marked 2 and an open drawer is started again. On false, the
	 * list's current state decides: 2 reconnects the selected device and marks it 1, 0 shows a
	 * connect-failure toast, 1 shows a disconnect toast, and both of the last two reset the list.
	 * deviceListFragment must be set, and for state 2 a device must be selected.
	 */
	private void handleConnectState(Boolean state) {
		if (state) {
			BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
			if(operation != null)
				operation.setConnectState(deviceListFragment.findSelectedDevice(), 2);
			if (drawerView.isShown()) {
				drawerView.start();
			}
		} else {
			int connectState = deviceListFragment.getConnectState();
			if (connectState == 2) {
				Device device = deviceListFragment.findSelectedDevice();
				BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
				if(operation != null) {
					operation.connectDevice(device.getDevice());
					operation.setConnectState(device, 1);
				}
			} else if (connectState == 0) {
				ToastUtil.showToast(getContext().getResources().getString(R.string.device_pressure_connect_fail));
				deviceListFragment.resetAdapter();
			} else if (connectState == 1) {
				ToastUtil.showToast(getContext().getResources().getString(R.string.device_pressure_disconnect));
				deviceListFragment.resetAdapter();
			}
		}
	}

	/**
	 * For example, state 3 with zero helper devices sets the not-connected message and shows the
	 * hint; state 3 with one device, or state 1, hides it. The list receives the state in every
	 * case, so deviceListFragment must be set.
	 */
	private void updateDeviceState(int state) {
		if (BloodPressureHelper.getInstance().getDeviceList().size() == 0 && state == 3) {
			errorMessage.set(getContext().getResources().getString(R.string.device_sugar_set_not_connect));
			showHint.set(true);
		} else {
			showHint.set(false);
		}
		deviceListFragment.onSearchStateChanged(state);
	}

	/**
	 * Most callbacks post to messageHandler rather than touching views. onConnected, the
	 * setDeviceEnabled call in deviceConnectState and both onOperationResult overloads call the
	 * fragments directly on the thread that delivers the callback.
	 */
	private BloodPressureOperationAndAnalysis.OperationAndAnalysisListener analysisListener = new BloodPressureOperationAndAnalysis.OperationAndAnalysisListener() {
		@Override
		public void onBluetoothStateChanged(Device device) {
			requestConnectDevice();
		}

		@Override
		public void onBluetoothStateChanged(int adapterState) {
			handleAdapterState(adapterState);
		}

		@Override
		public void onConnected() {
			deviceListFragment.setConnectState(1);
		}

		@Override
		public void onDisconnected() {
			Message message = new Message();
			message.what = dismissCode;
			messageHandler.sendMessage(message);
		}

		@Override
		public void onError(int errorCode, Exception error) {
			// Only error code 2 is acted on, becoming a connect-failure toast through code 4;
			// other codes are dropped.
			if (errorCode == 2) {
				messageHandler.sendEmptyMessage(4);
			}
		}

		@Override
		public void refreshDeviceConnectState() {
			Message message = new Message();
			message.what = connectStateCode;
			messageHandler.sendMessage(message);
		}

		@Override
		public void deviceWorkState(boolean isResponse) {
			Message message = new Message();
			message.what = workStateCode;
			// The boolean is boxed into obj, and the handler casts it back to Boolean.
			message.obj = isResponse;
			messageHandler.sendMessage(message);
		}

		@Override
		public void deviceConnectState(boolean isConnected) {
			Message message = new Message();
			message.what = 0;
			message.obj = isConnected;
			messageHandler.sendMessage(message);
			// Runs at once on the callback thread, while handleConnectState runs later when the
			// code 0 message is handled.
			bloodPressureFragment.setDeviceEnabled(isConnected);
		}

		@Override
		public void onOperationResult(int operationResult, int data) {
			if(bloodPressureFragment != null) {
				bloodPressureFragment.setMeasureResult(operationResult, data);
			}
		}

		@Override
		public void onOperationResult(int operationResult, List<MeasurementRecord> records) {
			if(bloodPressureFragment != null) {
				bloodPressureFragment.setHistoryList(operationResult, records);
			}
		}
	};

	// Runs device and connection callbacks on the main thread.
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 0:
					// obj always holds a boxed Boolean posted by deviceConnectState, so unboxing
					// in handleConnectState does not see null.
					Boolean result = (Boolean) message.obj;
					handleConnectState(result);
					break;
				case 1:
					updateDeviceState(1);
					break;
				case 2:
					BloodPressureOperationAndAnalysis operation = BloodPressureHelper.getInstance().getOperation();
					if(operation != null)
						operation.stopDataClient();
					break;
				case 3:
					updateDeviceState(3);
					break;
				case 4:
					// Shows the same toast and list reset that handleConnectState uses when the
					// list state is 0.
					ToastUtil.showToast(getContext().getResources().getString(R.string.device_pressure_connect_fail));
					deviceListFragment.resetAdapter();
					break;
				case dismissCode:
					deviceListFragment.setConnectState(1);
					break;
				case connectStateCode:
					deviceListFragment.refreshList();
					break;
				case workStateCode:
					Boolean res = (Boolean) message.obj;
					bloodPressureFragment.setTestEnabled(res);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds the four guide pages in step order; showStepGuide hands this list to the dialog. The
	 * views inflate with the given context, while the strings come from the view model's own
	 * context.
	 */
	public void initStepViews(Context context) {
		stepViews = new ArrayList<>();
		stepViews.add(createStepView(context, getContext().getResources().getString(R.string.device_pressure_current_step_one), getContext().getResources().getString(R.string.device_pressure_current_step_one_content), R.drawable.ic_pressure_use1));
		stepViews.add(createStepView(context, getContext().getResources().getString(R.string.device_pressure_current_step_two), getContext().getResources().getString(R.string.device_pressure_current_step_two_content), R.drawable.ic_pressure_use2));
		stepViews.add(createStepView(context, getContext().getResources().getString(R.string.device_pressure_current_step_three), getContext().getResources().getString(R.string.device_pressure_current_step_three_content), R.drawable.ic_pressure_use3));
		stepViews.add(createStepView(context, getContext().getResources().getString(R.string.device_pressure_current_step_four), getContext().getResources().getString(R.string.device_pressure_current_step_four_content), R.drawable.ic_pressure_use4));
	}

	private View createStepView(Context context, String title, String description, int icon) {
		// Inflated with no parent and not attached, so the step dialog can add each page to its
		// own container later.
		DescriptionItemBinding mainActivityBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sugar_use_description, null, false);
		mainActivityBinding.title.setText(title);
		mainActivityBinding.description.setText(description);
		mainActivityBinding.icon.setImageResource(icon);
		return mainActivityBinding.getRoot();
	}

	/**
	 * Removes the guide's dismiss listener only when Bluetooth is on and a dialog exists, so a
	 * later dismissal skips scheduleDrawerStart. The dialog stays open, and MonitorConfig's flag
	 * is left unchanged.
	 */
	public void dismissStepDialog() {
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && stepDialog != null) {
			stepDialog.setDismissListener(null);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs the addListener in initDeviceList, so the closed screen no longer receives callbacks.
		BloodPressureHelper.getInstance().removeListener(analysisListener);
		super.onDestroy();
	}
    
}
