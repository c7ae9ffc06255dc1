/*
 * Drives the real-time fetal monitoring page: it draws incoming monitor data on a paged chart and
 * lets the user start or stop monitoring, mark events, reset, or go full screen from a satellite
 * menu. Service messages arrive in onReceiveMessage and are re-posted through mRefrechUIHandler to
 * onMessage, which updates the chart and reacts to device results. Finishing a monitoring session
 * leads to startSync, then an upload prompt, then the upload result in mHandler. Along the way,
 * mHasWork marks a pending device exchange, and mHasHide mutes toasts and sync prompts while the
 * page is not shown.
 */
package com.meldavel.gravidaedition;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.storage.MonitorDbHelper;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.MonitorOnoffControls;
import com.meldavel.gravidaedition.device.fetalmonitor.MonitorOnoffControls.OnMonitorOnoffControlsCallbackListener;
import com.meldavel.gravidaedition.device.fetalmonitor.UploadMonitorFile;
import com.meldavel.gravidaedition.device.fetalmonitor.UploadMonitorFile.OnUploadMonitorFileNotifyListener;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.realtime.atlas.RealTimeMonitorAtlasView;
import com.meldavel.gravidaedition.realtime.atlas.RealTimeMonitorAtlasViewBase.OnRealTimeMonitorListener;
import com.meldavel.gravidaedition.view.FloatBar;
import com.meldavel.gravidaedition.view.FloatBar.OnFloatBarClickListener;
import com.meldavel.gravidaedition.view.MySatelliteMenu;
import com.meldavel.gravidaedition.view.MySatelliteMenu.OnMenuItemClickListener;
import com.meldavel.gravidaedition.view.PromptLayer;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.TopBar.OnTopBarClickListener;

import java.util.Date;

/**
 * 实时监护界面片段类
 */
public class RealTimeMonitorFragment extends FragmentPageBase implements OnClickListener, OnMonitorOnoffControlsCallbackListener {
	/**
	 * Menu item tags; mMenuItemClickListener switches on each view's tag string, so these must
	 * match the tags set on the menu items.
	 */
	public static final String MENU_ITEM_FULL_SCREEN = "fullscreen";
	public static final String MENU_ITEM_MONITOR = "monitor";
	public static final String MENU_ITEM_FM = "fm";
	public static final String MENU_ITEM_RESET = "reset";

	//图谱
	private RealTimeMonitorAtlasView mAtlasView;
	private RelativeLayout mRrlyAtlasHolder;
	private TopBar mTopBar;
	private MySatelliteMenu mMenu;
	private FloatBar mFloatBar;

	//屏幕数据
	private DisplayMetrics mDisplayMetrics;
	private int mStatusHeight;
	private int mTopBarHeight;
	private int mScreenWidth;
	private int mScreenHeight;
	
	private PromptLayer mPlPrompt;
	private CanInterceptLayout mMainView;
	
	private MonitorDbHelper mMonitorDbHelper;
	private MonitorOnoffControls mMonitorOnoffControls;
	private UploadMonitorFile mUploadMonitorFile;

	/**
	 * Mirrors whether monitoring is running. Only setMonitorState writes it, so the menu icon
	 * stays in step with it.
	 */
	private boolean mMonitorSwitch = false;
	/**
	 * Set when the user abandons a too-short session, so that the later stop notification in
	 * onMonitorParameterDataNotify does not start a sync.
	 */
	private boolean mGiveUpMonitorState = false;
	/**
	 * True while the page is left; it starts true and onInitial clears it. When true, showToast
	 * and the sync-result prompts are suppressed.
	 */
	private boolean mHasHide = true;
	/**
	 * Busy flag set while waiting on the device or server. While it is set, dispatchKeyEvent
	 * consumes key events and shows a wait toast.
	 */
	private boolean mHasWork = false;
	/**
	 * Lets onMonitorDataNotify write its success log line just once per fragment instance.
	 */
	private boolean mTempLogSymbol = true;
	
	//设备地址
	private String mCurrentDeviceAddress;
	private String mCacheIdentity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_realtime_monitor, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// Views are looked up on the activity rather than the inflated root, so this must run
		// after the activity's content includes this fragment's layout.
		mMonitorDbHelper = new MonitorDbHelper();
		
		mStatusHeight = ClickUtil.getStatusBarHeight(mActivity);
		mDisplayMetrics = DensityUtil2.getDisplayMetrics(mActivity);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;
		
		mRrlyAtlasHolder = (RelativeLayout) mActivity.findViewById(R.id.frlyt_realtimemonitor_atalas_holder);
		
		mAtlasView = (RealTimeMonitorAtlasView) mActivity.findViewById(R.id.av_realtimemonitor_atlas);
		mAtlasView.setOnClickListener(this);
		mAtlasView.setOnRealTimeMonitorListener(mOnRealTimeMonitorListener);
		
		mTopBar = (TopBar) mActivity.findViewById(R.id.tbar_realtime_monitor_top);
		mTopBar.setOnTopBarClickListener(mOnTopBarClickListener);
		
		mMenu = (MySatelliteMenu) mActivity.findViewById(R.id.smenu_realtime_monitor_menu);
		mMenu.setOnMenuItemClickListener(mMenuItemClickListener);
		
		mFloatBar = (FloatBar) mActivity.findViewById(R.id.fb_realtime_monitor_paging);
		mFloatBar.setOnFloatBarClickListener(mOnFloatBarClickListener);
		mFloatBar.setTopText(MyApplication.getInstance().getRealTimeMonitorSpeed() + "cm/min");
		
		mMainView = (CanInterceptLayout) getActivity().findViewById(R.id.rlyt_realtime_monitor_mainview);
		mPlPrompt = (PromptLayer) getActivity().findViewById(R.id.pl_realtime_monitor_prompt);
		mPlPrompt.setOnNotifyListener(mNotifyListener);
		
		// Posted so that it runs after the holder has been laid out; before that, getWidth and
		// getHeight return 0 and initAtlas would log a fatal size error.
		mRrlyAtlasHolder.post(new Runnable() {
			@Override
			public void run() {
				// The top bar height is captured once here and later added to or subtracted from
				// the holder height when the top bar is hidden or shown on rotation.
				mTopBarHeight = mTopBar.getHeight();
				initAtlas();
			}
		});
		
		mMonitorOnoffControls = new MonitorOnoffControls();
		mMonitorOnoffControls.setCallbackListener(this);
	}

	@Override
	public void onInitial() {
		super.onInitial();
		mOrientationDirection = false;
		mHasHide = false;
		mHasWork = false;
		// The service state is compared with -99999996 and the result is used as the monitoring-on
		// flag.
		setMonitorState(BindMonitorService.getInstance().getMonitorState() == -99999996);
		Bundle forwardData = null;
		// Forward navigation supplies getForwardData and backward navigation supplies getBackData;
		// either may be null, which both helpers tolerate.
		if (getCutoverMode() && getForwardData() != null) {
			forwardData = getForwardData();
		} else if (!getCutoverMode() && getBackData() != null) {
			forwardData = getBackData();
		}
		interfaceClear(forwardData);
		settingChanged(forwardData);
	}
	
	/**
	 * 清理之前的页面
	 * @param forwardData
	 */
	private void interfaceClear(Bundle forwardData){
		if(forwardData != null && forwardData.containsKey("address")){
			String address = forwardData.getString("address");
			//取得服务的缓存标识
			String cacheKey = BindMonitorService.getInstance().getCacheKey();
			//判断有坐标点数据
			if(mAtlasView.getPointSize() > 0){
				//判断设备地址是否改变
				if(mCurrentDeviceAddress != null && !mCurrentDeviceAddress.equals(address)){
					mAtlasView.clear();
				}
				//判断连接标识是否改变
				else if(mCacheIdentity != null && !mCacheIdentity.equals(cacheKey)){
					mAtlasView.clear();
				}
			}
			mCacheIdentity = cacheKey;
			mCurrentDeviceAddress = address;
		}
	}
	
	/**
	 * 设置变更
	 * @param forwardData
	 */
	private void settingChanged(Bundle forwardData){
		if(forwardData !=null){
			if(forwardData.containsKey("speedChanged") && forwardData.getBoolean("speedChanged")){
				mAtlasView.changeSpeed(MyApplication.getInstance().getRealTimeMonitorSpeed());
				mFloatBar.setTopText(MyApplication.getInstance().getRealTimeMonitorSpeed() + "cm/min");
			}
			if(forwardData.containsKey("timeTypeChanged") && forwardData.getBoolean("timeTypeChanged")){
				mAtlasView.changeTimeType(MyApplication.getInstance().getRealTimeMonitorTimeType());
			}
			if(forwardData.containsKey("alarmLimitChanged") && forwardData.getBoolean("alarmLimitChanged")){
				mAtlasView.changeAlarmLimit();
			}
			if(forwardData.containsKey("flag")
					&& forwardData.getBoolean("flag")
					&& BindMonitorService.getInstance().getMonitorState() == -99999996){
				byte[] points = BindMonitorService.getInstance().getDiskCacheData();
				//判断有坐标点数据
				if(points != null){
					mAtlasView.setPoints(points);
				}
			}
		}
	}
	
	/**
	 * 初始化图谱
	 */
	private void initAtlas(){
		// A zero size here means the holder was not yet measured; the size is still passed to the
		// chart and the condition is only logged.
		int w = mRrlyAtlasHolder.getWidth();
		int h = mRrlyAtlasHolder.getHeight();
		mAtlasView.initParams(w, h,mActivity);
		if((w == 0 || h == 0) && this != null){
			String message = "width and height must be >0 :" + isAdded();
			Log.v("", message);
			LogManager.getLogger().fatal(message);
		}
	}
	
	/**
	 * 设置监护开关的状态
	 * @param isOpen
	 */
	private void setMonitorState(boolean isOpen){
		// The drawable is swapped only on a real change, so repeated data notifications calling
		// setMonitorState(true) cost nothing.
		if (isOpen != mMonitorSwitch) {
			mMonitorSwitch = isOpen;
			mMenu.setMenuItemDrawable(MENU_ITEM_MONITOR, mMonitorSwitch ? getResources().getDrawable(R.drawable.ic_realtime_monitor_item_monitor_stop) : getResources().getDrawable(R.drawable.ic_realtime_monitor_item_monitor_start));
		}
	}
	
	/**
	 * 切换屏幕
	 */
	private void changeScreen(){
		// Only requests the opposite orientation; resizing happens later in onConfigurationChanged
		// once the activity rotates.
		mActivity.setRequestedOrientation(mOrientationDirection
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * 开启或停止监护
	 */
	private void monitor(){
		if(!mMonitorSwitch){
			//检查历史监护记录
			boolean flag = checkHistoryMonitorRecord();
			if(flag){
				startMonitor();
			}
		} else {
			if (mAtlasView.hasEffectiveData()) {
				stopMonitorPrompt();
			} else {
				mPlPrompt.show(3,
						"温馨提示", "您监护的时长不足" + MyApplication.getInstance().getRealTimeMonitorMinTimeLong() + "分钟, 是否放弃此次监护?",
						"是", "否",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// removeRecord(true) returning false is treated as no device
								// connection. On success, the flags make the coming stop
								// notification skip syncing.
								if(BindMonitorService.getInstance().removeRecord(true)){
									mHasWork = true;
									mGiveUpMonitorState = true;
									mPlPrompt.show(0,
											"温馨提示", "正在结束监护...",
											null, null);
								} else {
									showToast("请检查是否连接设备.");
								}
							}
						},
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mPlPrompt.hidden();
							}
						});
			}
		}
	}
	
	/**
	 * 停止监护提示
	 */
	private void stopMonitorPrompt(){
		mPlPrompt.show(3,
				"温馨提示", "您确认要停止监护？",
				"是", "否",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The state is checked again on confirm because monitoring may have
						// stopped while the dialog was open.
						if (mMonitorSwitch) {
							stopMonitor();
						} else {
							ToastUtil.show(mActivity, "您还没有启动监护, 无需停止.", Toast.LENGTH_LONG);
						}
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPlPrompt.hidden();
					}
				});
	}
	
	/**
	 * 停止监护
	 */
	private void stopMonitor(){
		// closeMonitor returns 0 when the request was sent (the result comes later through
		// onMonitorParameterDataNotify or onTimedOut), 2 when no device is connected, and anything
		// else on failure.
		int state = mMonitorOnoffControls.closeMonitor();
		if(state == 0){
			mHasWork = true;
			mPlPrompt.show(0, "正在停止监护...", null, null, null);
		} else if(state == 2) {
			showMessage(3, "未连接设备.");
		} else {
			showMessage(2, "停止监护失败.");
		}
	}
	
	/**
	 * 复位
	 */
	private void reset(){
		mPlPrompt.show(3,
				"温馨提示", "您确认要复位？",
				"是", "否",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mMonitorSwitch) {
							// Same return convention as the monitor controls: 0 succeeded, 2 not
							// connected, any other value failed.
							int status = BindMonitorService.getInstance().requestDeviceStatus();
							if(status == 0){
								mPlPrompt.hidden();
								ToastUtil.show(mActivity, "复位成功.", Toast.LENGTH_LONG);
							} else if(status == 2) {
								showMessage(3, "未连接设备.");
							} else {
								showMessage(2, "复位操作失败.");
							}
						} else {
							showMessage(3, "复位功能需要在监护状态下使用.");
						}
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPlPrompt.hidden();
					}
				});
	}
	
	/**
	 * 检查历史监护记录
	 */
	private boolean checkHistoryMonitorRecord(){
		boolean flag = true;		
		String cacheKey = BindMonitorService.getInstance().getCacheKey();
		int gravidaId = MyApplication.getInstance().getGravidaId();
		if(mAtlasView.getPointSize() > 0 && cacheKey != null && cacheKey.length() > 0
				&& !mMonitorDbHelper.hasRecord(gravidaId, cacheKey)){
			mPlPrompt.show(3,
				"数据同步",
				"设备上有一条未同步监护数据, 如果选择放弃, 数据有可能在本地保存不完整无法上传.",
				"同步", "放弃",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenu.hiddenMenu();
						mPlPrompt.hidden();
						mPlPrompt.show(3,
							"数据同步", "请勿断开与设备的连接, 正在为您同步数据...", null, null);
						startSync();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPlPrompt.hidden();
						startMonitor();
					}
				});
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 开启监护
	 */
	private void startMonitor(){
		mPlPrompt.show(3,
				"温馨提示", "您确认要开始监护？",
				"是", "否",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again on confirm, since a data notification may have turned
						// monitoring on while the dialog was open.
						if (!mMonitorSwitch) {
							//开启监护
							int state = mMonitorOnoffControls.openMonitor();
							if(state == 0){
								mHasWork = true;
								mGiveUpMonitorState = false;
								// mGiveUpMonitorState is cleared so that the stop of this new
								// session will sync again.
								mPlPrompt.show(0,
										"正在启动监护...", null, null, null);
							} else if(state == 2) {
								showMessage(3, "未连接设备.");
							} else {
								showMessage(2, "启动监护失败.");
							}
						} else {
							showMessage(3, "您正在监护中, 无需启动.");
						}
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPlPrompt.hidden();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// Rapid double taps are dropped; a tap on the chart toggles the float bar menu.
		if (ClickUtil.isFastDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.av_realtimemonitor_atlas:
			mFloatBar.controlMenu(!mFloatBar.getDisplayStatus());
			break;
		}
	}
	
	@Override
	public void onTimedOut(boolean isStart, int result, int deviceState) {
		mPlPrompt.hidden();
		mHasWork = false;
		if (result == 1) {
			showMessage(3, isStart ? "开始监护超时，请重试" : "结束监护超时，请重试");
		} else if(deviceState == 2) {
			showMessage(3, "未连接设备.");
		} else {
			showMessage(2, isStart ? "开始监护失败，请重试" : "停止监护失败，请重试");
		}
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//防止多次调用
		mRrlyAtlasHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				if (isAdded()) {
					if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						mOrientationDirection = true;
						
						mTopBar.setVisibility(View.GONE);
						
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRrlyAtlasHolder.getLayoutParams();
						params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
						
						int tempWidth = mRrlyAtlasHolder.getWidth();
						// Hiding the top bar frees its height, but the holder's current height
						// does not yet include it, so it is added. For example, a 600 px holder
						// with a 48 px bar is passed as 648.
						int tempHeight = mRrlyAtlasHolder.getHeight() + mTopBarHeight;
						changeScreen(tempWidth, tempHeight);
					} else {
						mOrientationDirection = false;
						mTopBar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRrlyAtlasHolder.getLayoutParams();
						params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
						int tempWidth = mRrlyAtlasHolder.getWidth();
						// Reverse of the landscape case: the bar reappears and its height is taken
						// back from the holder.
						int tempHeight = mRrlyAtlasHolder.getHeight() - mTopBarHeight;
						changeScreen(tempWidth, tempHeight);
					}
				}
				mRrlyAtlasHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	/**
	 * 切换屏幕
	 * @param width
	 * @param height
	 */
	private void changeScreen(int width, int height){
		// In landscape the display metrics captured in initView are swapped, so the cached screen
		// width and height follow the rotation.
		if (mOrientationDirection) {
			mScreenWidth = mDisplayMetrics.heightPixels;
			mScreenHeight = mDisplayMetrics.widthPixels;
		} else {
			mScreenWidth = mDisplayMetrics.widthPixels;
			mScreenHeight = mDisplayMetrics.heightPixels;
		}
		mAtlasView.changeScreen(width, height,mOrientationDirection,mActivity);
		mMenu.setMenuItemDrawable(MENU_ITEM_FULL_SCREEN,
				mOrientationDirection ? getResources().getDrawable(R.drawable.ic_realtime_monitor_item_not_fullscreen) : getResources().getDrawable(R.drawable.ic_realtime_monitor_item_fullscreen));
	}
	
	/**
	 * 打标
	 */
	private void marking(){
		// Marking needs an active session. Codes -99999999, -99999998 and 1 are failures and 2
		// means no device. Other codes show nothing here; the result toast comes through
		// onMonitorParameterDataNotify case 16.
		if(mMonitorSwitch){
			int state = BindMonitorService.getInstance().requestDeviceSettings();
			if(state == -99999999 || state == -99999998 || state == 1){
				ToastUtil.show(mActivity, "打标失败.", Toast.LENGTH_LONG);
			} else if(state == 2) {
				ToastUtil.show(mActivity, "未连接设备.", Toast.LENGTH_LONG);
			}
		} else {
			ToastUtil.show(mActivity, "打标需要在监护状态下使用.", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 开始同步
	 */
	private void startSync(){
		// The busy flag is set before the call. If the service refuses, syncFailPrompt clears it;
		// otherwise the outcome arrives via interactiveStateNotify.
		mHasWork = true;
		if(!BindMonitorService.getInstance().startSync()){
			syncFailPrompt("同步失败", "请检查是否已连接设备.");
		}
	}

	@Override
	public void onReceiveMessage(Message msg) {
		// Service message codes 8 to 16 are wrapped: the original code is saved under "msgId" and
		// what becomes 2, so mRefrechUIHandler can restore it before onMessage runs.
		switch (msg.what) {
		case 5:
			mRefrechUIHandler.sendEmptyMessage(1);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			Bundle dataBundle = msg.getData();
			dataBundle.putInt("msgId", msg.what);
			msg.setData(dataBundle);
			msg.what = 2;
			mRefrechUIHandler.sendMessage(msg);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void onMessage(Message msg) {
		switch (msg.what) {
		// 服务状态改变 
		case 8:
			onServiceChanged(msg.getData().getInt("state"));
			break;
		//设备状态改变
		case 9:
			onStateChanged(msg.getData().getInt("state"));
			break;
		//设备状态改变
		case 10:
			onStateChanged(msg.getData().getInt("state"), (Device) msg.getData().getParcelable("device"));
			break;
		//设备连接状态改变
		case 11:
			onConnectStateChanged(msg.getData().getInt("state"));
			break;
		//监护数据通知
		case 13:
			onMonitorDataNotify(msg.getData());
			break;
		//监护参数设置通知
		case 15:
			onMonitorParameterDataNotify(msg.getData().getByteArray("data"));
			break;
		//监护交互状态通知
		case 16:
			if(!mHasHide){
				interactiveStateNotify(msg.getData());
			}
			break;
		}
	}
	
	private void onServiceChanged(int state){
		if(state == 1){
			showToast("与设备失去连接.");
		}
	}
	
	private void showToast(String message){
		if(!mHasHide){
			ToastUtil.show(mActivity, message, Toast.LENGTH_LONG);
		}
	}
	
	private void onStateChanged(int state){
		// Only reacts while the fragment is visible; codes 2, 4 and 1 map to Bluetooth on, off and
		// unavailable toasts.
		if(isVisible()){
			switch (state) {
			case 2:
				showToast("蓝牙已打开.");
				break;
			case 4:
				showToast("蓝牙被关闭.");
				break;
			case 1:
				showToast("蓝牙无法使用.");
				break;
			}
		}
	}
	
	private void onStateChanged(int state, Device device) {
	}
	
	private void onConnectStateChanged(int state){
		// Codes 6, 9 and 10 are all treated as a lost connection and differ only in the toast
		// text.
		switch (state) {
		case 6:
			disconnected("与设备失去连接.");
			break;
		case 9:		
			disconnected("与设备失去连接1.");
			break;
		case 10:
			disconnected("与设备失去连接2.");
			break;
		}
	}
	
	private void disconnected(String message){
		// Clears every pending state the lost device could have left: the controller's callbacks,
		// the open prompt, the switch and the busy flag.
		mMonitorOnoffControls.stopCallbacks();
		mPlPrompt.hidden();
		setMonitorState(false);
		mHasWork = false;
		showToast(message);
	}
	
	/**
	 * 监护数据通知
	 */
	private void onMonitorDataNotify(Bundle data){
		// Receiving data implies the device is monitoring, so the switch is forced on even if the
		// start reply was missed.
		setMonitorState(true);
		mAtlasView.drawRealTimeMonitorData(data.getByteArray("data"));
		if(mTempLogSymbol){
			LogManager.getLogger().debug("RealTimeMonitorFragment.onMonitorDataNotify: succeed.");
			mTempLogSymbol = false;
		}
	}
	
	/**
	 * 监护交互状态通知
	 */
	private void interactiveStateNotify(Bundle data){
		// Result of a sync started by startSync: 2 succeeded and offers upload, 3 failed, 5 timed
		// out. Other codes are ignored.
		switch (data.getInt("state")) {
		case 2:
			//同步成功
			mHasWork = false;
			MyApplication.getInstance().clearMonitorListRefreshList(2);
			MyApplication.getInstance().clearMonitorListRefreshList(1);
			mPlPrompt.show(1,
					"同步成功",
					"您现在可以上传数据.",
					"现在上传", "稍后上传",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mPlPrompt.show(3,
								"数据上传", "请勿断开与设备的连接, 正在为您上传数据...", null, null);
							upload();
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mPlPrompt.hidden();
						}
					});
			break;
		//同步失败
		case 3:
			syncFailPrompt("同步失败", "请检查是否已连接设备.");
			break;
		//同步超时
		case 5:
			syncFailPrompt("同步超时", "同步数据时超时, 请检查设备是否已连接.");
			break;
		}
	}
	
	/**
	 * 同步失败提示
	 * @param title
	 * @param content
	 */
	private void syncFailPrompt(String title, String content){
		mHasWork = false;
		mPlPrompt.show(2,
			title, content,
			"重试", "取消",
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlPrompt.show(3,
						"同步数据", "请勿断开与设备的连接, 正在为您同步数据...", null, null);
					startSync();
				}
			},
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlPrompt.show(3,
						"温馨提示", "未同步数据将无法上传, 您确认要取消?",
						"同步", "取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mPlPrompt.show(3,
									"同步数据", "请勿断开与设备的连接, 正在为您同步数据...", null, null);
								startSync();
							}
						},
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mPlPrompt.hidden();
							}
						});
				}
			});
	}
	
	/**
	 * 上传
	 */
	private void upload(){
		mHasWork = true;
		mPlPrompt.hidden();
		if(mUploadMonitorFile == null){
			mUploadMonitorFile = new UploadMonitorFile();
			mUploadMonitorFile.setOnNotifyListener(mOnUploadMonitorFileNotifyListener);
		}
		int gravidaId = MyApplication.getInstance().getGravidaId();
		String cacheKey = BindMonitorService.getInstance().getCacheKey();
		if(cacheKey != null && cacheKey.length() > 0){
			MonitorData data = mMonitorDbHelper.getMonitorData(gravidaId, cacheKey);
			if(data != null){
				mPlPrompt.show(0,
					"上传数据", "正在上传数据, 请不要断开与设备的连接...", null, null);
				mUploadMonitorFile.start(mActivity, data.getFileName(), getResources().getInteger(R.integer.realtime_monitor_sampling_rate));
			} else {
				resetUploadPrompt();
			}
		} else {
			resetUploadPrompt();
		}
	}
	
	/**
	 * 复位上传提示信息
	 */
	private void resetUploadPrompt(){
		mHasWork = false;
		mPlPrompt.show(2,
			"上传失败", "您可以选择重试, 也可以在取消后, 在监护记录的未上传列表中重新尝试上传.",
			"重试", "取消",
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlPrompt.show(0,
						"数据上传", "请勿断开与设备的连接, 正在为您上传数据...", null, null);
					upload();
				}
			},
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlPrompt.hidden();
				}
			});
	}
	
	/**监护参数数据通知*/
	private void onMonitorParameterDataNotify(byte[] data){
		// Byte 0 selects the reply type. For type 9, byte 1 is the success flag and byte 2 is the
		// running state, so the array needs at least three bytes. For example, {9,1,1} is a
		// successful start: it clears the chart and records the new cache key. {9,1,0} is a
		// successful stop: it syncs if there is usable data and the session was not abandoned.
		switch (data[0] & 0xff) {
		case 9:
			mMonitorOnoffControls.stopCallbacks();
			mHasWork = false;
			mPlPrompt.hidden();
			boolean state = (data[2] & 0xff) == 1;
			boolean flag = (data[1] & 0xff) == 1;
			if(state){
				if(flag){
					showToast("监护启动成功.");
					// A new session starts on an empty chart, and storing the key keeps
					// interfaceClear from clearing it again on the next visit.
					mAtlasView.clear();
					String cacheKey = BindMonitorService.getInstance().getCacheKey();
					if(cacheKey != null){
						mCacheIdentity = cacheKey;
					}
				}
				setMonitorState(true);
			} else {
				//判断有效数据
				if (mAtlasView.hasEffectiveData() && !mGiveUpMonitorState && flag) {
					//监护结束, 开始同步
					mPlPrompt.show(0,
						"同步数据", "监护结束, 请勿断开与设备的连接, 正在为您同步数据...", null, null);
					startSync();
				}
				setMonitorState(false);
			}
			break;
		case 16:
			showToast((data[1] & 0xff) == 1 ? "打标成功." : "您的打标频率太快了.");
			break;
		}
	}
	
	/**
	 * 显示消息提示
	 * @param type
	 * @param message
	 */
	private void showMessage(int type, String message){
		mPlPrompt.show(type, "温馨提示", message,
			"关闭",
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlPrompt.hidden();
				}
			});
	}
	
	/*------------Other Code------------*/
	
	@Override
	public void onLeave() {
		// Marks the page hidden so later toasts and sync prompts are muted, and returns the
		// activity to portrait.
		super.onLeave();
		mHasHide = true;
		mMenu.hiddenMenu();
		if(mOrientationDirection){
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean getFocus = false;
		if(mHasWork) {
			showToast("正在与设备交互中, 请耐心等待.");
			getFocus = true;
		}
		if(mOrientationDirection){
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getFocus = true;
		}
		return getFocus;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mAtlasView != null){
			mAtlasView.destroy();
		}
	}
	
	/*------------Listener Code------------*/
	
	OnTopBarClickListener mOnTopBarClickListener = new OnTopBarClickListener() {
		
		@Override
		public void onRightClick(View v) {
			forwardFragment(RealTimeMonitorSettingFragment.class);
		}
		
		@Override
		public void onLeftClick(View v) {
			backFragment();
		}
	};

	OnRealTimeMonitorListener mOnRealTimeMonitorListener = new OnRealTimeMonitorListener() {
		
		@Override
		public void onTimeChanged(int time) {
			mFloatBar.setTopText("监护时长: " + formatDuration(time));
		}
		
		@Override
		public void onStop(int mode, int time) {
			setMonitorState(false);
			if(mode == 1){
				int minTime = MyApplication.getInstance().getRealTimeMonitorMinTimeLong();
				int maxTime = MyApplication.getInstance().getRealTimeMonitorMaxTimeLong();
				if (time < minTime * 60) {
					mPlPrompt.show(3,
						"监护停止",
						"监护已停止, 您监护的时长不足" + minTime + "分钟, 会影响医生对您的诊断, 此次监护将不保存.",
						"确认",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								mPlPrompt.hidden();
							}
						});
				} else if (time == maxTime * 60) {
					mPlPrompt.show(3,
						"监护停止",
						"您监护的时间已达最大时长" + maxTime + "分钟, 请勿断开与设备的连接, 正在为您同步数据...",
						null, null);
					startSync();
				} else {
					mPlPrompt.show(3,
						"监护结束", "监护结束, 请勿断开与设备的连接, 正在为您同步数据...", null, null);
					startSync();
				}
			}
		}
		
		@Override
		public void onPageInfoChanged() {
			if(mAtlasView != null){
				mFloatBar.setBottomText((mAtlasView.getCurrentPage() + 1)+"/"+mAtlasView.getPageTotoal());
			}
		}
		
		/**
		 * 将秒数格式化为[HH:]mm:ss
		 */
		public String formatDuration(long seconds) {
			long h = seconds / 60 / 60;
			long m = seconds - h * 60 * 60;
			m = m > 0 ? (seconds - h * 60 * 60) / 60 : 0;
			seconds = seconds >= 60 ? seconds % 60 : seconds;
			String formatDuration = "";
			formatDuration = h == 0 ? "" : (h > 9 ? h : "0" + h) + ":";
			formatDuration += m == 0 ? "00:" : (m > 9 ? m : "0" + m) + ":";
			formatDuration += seconds == 0 ? "00" : (seconds > 9 ? seconds: "0" + seconds);
			return formatDuration;
		}
		
		@Override
		public Date getStartMonitorTime() {
			// A positive service time is used as is, and 0 means now. A negative time returns null
			// after a toast, posted with runOnUiThread because this may be called off the UI
			// thread.
			Date date = null;
			long startTime = BindMonitorService.getInstance().getStartMonitorTime();
			if(startTime > 0){
				date = new Date(startTime);
			} else if(startTime == 0){
				date = new Date();
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(mActivity, "与设备失去连接.", Toast.LENGTH_LONG);
					}
				});
			}
			return date;
		}
		
		@Override
		public int getSpeed() {
			return MyApplication.getInstance().getRealTimeMonitorSpeed();
		}
		
		@Override
		public boolean getTimeType() {
			return MyApplication.getInstance().getRealTimeMonitorTimeType();
		}
	};
	
	private OnMenuItemClickListener mMenuItemClickListener = new OnMenuItemClickListener() {
		@Override
		public void onClick(View view, int position) {
			// Dispatches on the item's tag string, which must equal one of the MENU_ITEM_
			// constants; other tags do nothing.
			switch (view.getTag().toString()) {
			case MENU_ITEM_FULL_SCREEN:
				changeScreen();
				break;
			case MENU_ITEM_MONITOR:
				monitor();
				break;
			case MENU_ITEM_FM:
				marking();
				break;
			case MENU_ITEM_RESET:
				reset();
				break;
			}
		}
	};
	
	private OnFloatBarClickListener mOnFloatBarClickListener = new OnFloatBarClickListener() {
		@Override
		public void onTopLeftClick(View view) {
		}

		@Override
		public void onTopRightClick(View view) {
		}

		@Override
		public void onBottomLeftClick(View view) {
			if(mAtlasView != null){
				// Pages are zero-based, so page 0 has no previous page; onPageInfoChanged shows
				// the page number plus one.
				int currentPage = mAtlasView.getCurrentPage();
				if(currentPage > 0){
					mAtlasView.setPage(--currentPage);
				} else {
					ToastUtil.show(mActivity, "没有上一页了.", Toast.LENGTH_LONG);
				}				
			}
		}

		@Override
		public void onBottomRightClick(View view) {
			if(mAtlasView != null){
				int currentPage = mAtlasView.getCurrentPage();
				// The last page is getPageTotoal() - 1; moving past it only shows a toast.
				if(currentPage < mAtlasView.getPageTotoal() - 1){
					mAtlasView.setPage(++currentPage);
				} else {
					ToastUtil.show(mActivity, "没有下一页了.", Toast.LENGTH_LONG);
				}				
			}
		}
	};
	
	private PromptLayer.OnNotifyListener mNotifyListener = new PromptLayer.OnNotifyListener() {
		@Override
		public void onModeNotify(boolean isTouchMode) {
			// Passes the prompt layer's touch mode to the main layout, which then intercepts or
			// allows touches to the views under the prompt.
			mMainView.setInterceptTouchState(isTouchMode);
		}
	};
	
	/*------------Handler Code------------*/
	
	private boolean mOrientationDirection = false;
	
	/**
	 * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
	 * created the fragment. Only what 2 is handled, and the original code is restored from
	 * "msgId".
	 */
	private Handler mRefrechUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				msg.what = msg.getData().getInt("msgId");
				onMessage(msg);
				break;
			}
		}
	};
	
	//上传监听
	private OnUploadMonitorFileNotifyListener mOnUploadMonitorFileNotifyListener = new OnUploadMonitorFileNotifyListener() {
		@Override
		public void onNotify(int what, String result, int monitorDataId) {
			// The uploader's result is copied into a fresh Message and passed to mHandler, so the
			// UI is updated on that handler's thread.
			Message msg = new Message();
			msg.what = what;
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			bundle.putInt("monitorDataId", monitorDataId);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	};
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means uploaded, 1 means the server reported an error, and any other value
			// leads to the retry prompt. Each branch clears the busy flag, directly or through
			// resetUploadPrompt.
			switch (msg.what) {
			//上传并修改状态
			case 0:
				mHasWork = false;
				//传入你传到服务器上的监护数据id
				int monitorDataId = msg.getData().getInt("monitorDataId");
				int gravidaId = MyApplication.getInstance().getGravidaId();
				String cacheKey = BindMonitorService.getInstance().getCacheKey();
				if(cacheKey != null && cacheKey.length() > 0){
					// The record is marked uploaded with the current time and the server's id.
					// Only after that succeeds does removeRecord(false) drop the service's record.
					if(mMonitorDbHelper.updateUploadState(gravidaId, cacheKey,
							DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), monitorDataId)){
						MyApplication.getInstance().clearMonitorListRefreshList(0);
						MyApplication.getInstance().clearMonitorListRefreshList(1);
						BindMonitorService.getInstance().removeRecord(false);
						showMessage(1, "上传成功.");
					} else {
						showMessage(2,"修改监护记录为已上传状态失败.");
					}
				} else {
					resetUploadPrompt();
				}
				break;
			//上传异常
			case 1:
				mHasWork = false;
				String result = msg.getData().getString("result");
				// A non-empty result is read as an error code: -3, -12 and -13 get their own
				// messages, other codes get the retry prompt, and an empty or null result is
				// reported as a network problem.
				if(result != null && result.length() > 0){
					switch (Integer.valueOf(result)) {
					case -3:
						showMessage(2, "您使用的设备并未与您关联, 无法上传.");
						break;
					case -12:
						showMessage(2, "您的上传次数已用完, 请联系客服续租.");
						break;
					case -13:
						showMessage(2, "每天晚上23:00-次日7:00为升级维护时间, 已将数据保存至未上传列表.");
						break;
					default:
						resetUploadPrompt();
						break;
					}
				} else {
					showMessage(2, "上传失败, 请检查您的网络是否正常.");
				}
				break;
			default:
				resetUploadPrompt();
				break;
			}
		}
	};
}
