/*
 * Shows live heart rate, breath rate and calories from the bound heart-rate device service as
 * animated rings, tracks each session's extremes, and uploads the recorded session file with a
 * summary. After onCreateView inflates the layout, init sets up dialogs and normal ranges and
 * calls checkState. If the device is connected, checkState restores the running session's display;
 * otherwise it reads the encrypted local file, rebuilds the extremes and calories, and offers to
 * upload them. Dialog answers arrive in onDialogDone, which starts an upload. Both network
 * listeners then call continueMonitor, and the host is told of saves, disconnects and user
 * switches through onSaveSuccessListener.
 */
package com.meldavel.gravidaedition.multiparams;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateBinding;
import com.meldavel.gravidaedition.dao.HeartRateDao;
import com.meldavel.gravidaedition.dao.MonitorUserDao;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.HeartDataWriter;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.device.heart.BindHeartRateSevice;
import com.meldavel.gravidaedition.entity.HeartRate;
import com.meldavel.gravidaedition.entity.HeartRateMonitorRecord;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.BreathCircleView;
import com.meldavel.gravidaedition.view.HeartCircleView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 心率体征界面
 */
public class HeartRateFragment extends FragmentPageBase implements View.OnClickListener,
		 MonitorUserOperation.onItemClickListener {

	// 心率与呼吸最大值、最小值的初始值
	private int mMaxHeartRate = -1;
	/**
	 * Like the maximum above, -1 means no sample yet: checkMaxAndMinValue replaces it with the
	 * first reading, and resetMaxAndMinValue puts it back.
	 */
	private int mMinHeartRate = -1;
	private int mMaxBreathRate = -1;
	private int mMinBreathRate = -1;

	// 正常心率取值范围
	private int mHeartMaxValue;
	/**
	 * Read from integer resources in init; heartResult treats a rate equal to either bound as
	 * normal.
	 */
	private int mHeartMinValue;

	// 正常呼吸取值范围
	private int mBreathMaxValue;
	/**
	 * Loaded from resources in init, but onUserSelected overwrites both bounds according to the
	 * chosen user's type.
	 */
	private int mBreathMinValue;
	/**
	 * Running calorie total: summed from the file in checkMonitorState, taken from the service
	 * before uploading an ended or timed-out session, and zeroed when a new session starts or a
	 * save succeeds.
	 */
	float mCarlories = 0.0f;

	/**
	 * Every dialog is created once in init and shown under one of the tags below; onDialogDone
	 * tells the answers apart by that tag.
	 */
	private AlertDialogFragment mDialog; // 上传数据
	private AlertDialogFragment mMonitorEndDialog; // 上传数据
	private AlertDialogFragment mTimeDialog; // 超时对话框
	private AlertDialogFragment mRecordDialog; // 是否继续检测
	private LoadingDialogFragment mLoadingDialog; // loading对话框

	private FragmentHeartRateBinding mBinding;
	private TextView mRecordTime; // 监护时长

	private static final String REMIND_DIALOG_HEART = "alert-dialog-remind-heart";
	public static final String REMIND_DIALOG_HEART_TIME_OUT = "alert-dialog-remind-heart-time-out";
	private static final String REMIND_DIALOG_HEART_MONITOR_END = "alert-dialog-remind-heart-monitor-end";
	private static final String LOADING_DIALOG = "alert_loading_dialog_heart";
	private static final String REMIND_DIALOG_HEART_RECORD = "alert-dialog-remind-heart-record-continu";

	private HeartDataWriter mHeartFileUtil; // 心率文件写入

	private HeartCircleView mHeartView; // 心率圆环
	private BreathCircleView mBreathView; // 呼吸圆环
	private BreathCircleView mCalorieView; // 卡路里圆环

	private LinearLayout mLLPop;

	private View mPopView;
	private PopupWindow mPopupWindow;
	private MonitorUserOperation mMonitorUserOperation;
	
	private onSaveSuccessListener mOnSaveSuccessListener;

	/**
	 * Last arc fractions drawn on the breath and calorie rings, kept so the next animation starts
	 * where the previous one stopped.
	 */
	private float mBreath;
	private float mCarloRate;
	/**
	 * Set only by checkMonitorState, from the stored record and the file's last entry, and used
	 * only for the unsent-data upload; upLoadFile multiplies them by 1000 before formatting, so
	 * they are treated as seconds.
	 */
	private long mStartTime;
	private long mStopTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; initPopupWindow hands it to MonitorUserOperation and onClick
		// wraps it in a PopupWindow.
		mPopView = inflater.inflate(R.layout.popwindow_weight_switch_account, container, false);
		mBinding = DataBindingUtil.inflate(
				inflater, R.layout.fragment_heart_rate, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// init reads its views from mBinding, so onCreateView must already have run.
		init();
		initPopupWindow();
	}

	private void init() {
		mDialog = AlertDialogFragment.newInstance("温馨提示", "本地有未上传数据, 是否上传?", "是", "否", false, true);
		mMonitorEndDialog = AlertDialogFragment.newInstance("温馨提示", "监护结束, 是否上传数据?", "是", "否", false, true);
		mTimeDialog = AlertDialogFragment.newInstance("温馨提示", "您的监护已达到4小时上限, 是否上传数据?", "是", "否", false, true);
		mRecordDialog = AlertDialogFragment.newInstance("温馨提示", "是否继续检测?", "是", "否", false, true);
		mLoadingDialog = LoadingDialogFragment.newInstance(
				new BallSpinFadeLoaderIndicator(), "",
				mActivity.getResources().getColor(R.color.head_bgcolor), mActivity.getResources()
						.getDimensionPixelSize(R.dimen.dp_60), true);
		mHeartFileUtil = new HeartDataWriter(mActivity);

		mHeartView = mBinding.heartCircleView;
		mBreathView = mBinding.breathCircleView;
		mCalorieView = mBinding.calorieCircleView;
		mRecordTime = mBinding.tvRecordTime;

		mHeartMaxValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_maxvalue);
		mHeartMinValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_minvalue);
		mBreathMaxValue = mActivity.getResources().getInteger(R.integer.breath_normal_range_maxvalue);
		mBreathMinValue = mActivity.getResources().getInteger(R.integer.breath_normal_range_minvalue);

		// The user row is looked up by gravida id and monitor user id; if none is found, the name
		// label keeps its layout text.
		MonitorUser user = new MonitorUserDao().queryMonitorUser(MyApplication
				.getInstance().getGravidaId(), getMonitorUserId());

		if (user != null) {
			mBinding.tvUserName.setText(user.getUserName());
		}

		// Runs last because it uses mHeartView and mRecordTime and may show dialogs, all set up
		// above.
		checkState();
	}

	/**
	 * 获取监护用户ID
	 */
	private int getMonitorUserId() {
		// 监护用户
		int monitorUserId = MyApplication.getInstance().getHeartRateUserId();

		// A heart-rate user id of zero or less means none was chosen, so the logged-in user is
		// monitored.
		if (monitorUserId <= 0) {
			monitorUserId = MyApplication.getInstance().getUserId();
		}
		return monitorUserId;
	}
	
	/**
	 * 检查蓝牙设备连接状态
	 * 先检查蓝牙设备连接状态,再去查询数据库
	 */
	public void checkState() {
		// While connected, the session still lives in the service, so the screen restores its
		// loading state and elapsed time instead of reading the file; a timeout that happened
		// while this screen was away is shown now.
		if (BindHeartRateSevice.getInstance().getConnectState()) {
			mHeartView.setLoaddingState(true);
			setMonitorTime(BindHeartRateSevice.getInstance().getMonitorTime());

			if (BindHeartRateSevice.getInstance().getTimeOutState()) {
				timeOut();
			}
		}else{
			checkMonitorState();
		}
	}

	/**
	 * 检查本地是否有数据未上传
	 */
	public void checkMonitorState() {
		HeartRateDao mHeartRateDao = new HeartRateDao();
		// The file name comes from the service's session start time, so this finds the record for
		// that session only.
		HeartRate mHeartRateRecord = mHeartRateDao.queryByFileName(getFileName());

		// "0" marks a record not yet uploaded; upDateFileInfo stores "1" after a successful
		// upload.
		if (mHeartRateRecord != null && mHeartRateRecord.getHasUpload().equals("0")) {
			int userId = mHeartRateRecord.getGravidaId();
			int monitorUserId = mHeartRateRecord.getMonitorUserId();

			mStartTime = Long.parseLong(mHeartRateRecord.getStartRecordDate());

			// Upload is offered only when the record belongs to the current gravida id and the
			// logged-in user id, not the chosen heart-rate user.
			if (userId == MyApplication.getInstance().getGravidaId() &&
					monitorUserId == MyApplication.getInstance().getUserId()) {
				
				HeartDataWriter heart = new HeartDataWriter(mActivity);
				// Example after decryption: "1000,80,18,0.5|1060,82,19,0.4" gives stop time 1060,
				// heart max 82 and min 80, breath max 19 and min 18, and adds 0.9 to the calories.
				String info = heart.read(getFileName());
				// 解析数据 结束时间, 心率, 呼吸, 卡路里
				info = EncryptUtil.decrypt(info);

				if (!TextUtils.isEmpty(info)) {
					String[] recordInfo = info.split("[|]");
					String[] endInfo = recordInfo[recordInfo.length - 1].split("[,]");
					// 结束时间
					mStopTime = Long.parseLong(endInfo[0]);

					// Example: start 1000 and stop 1050 differ by 50, so the file and its row are
					// deleted and no dialog appears.
					if (mStopTime - mStartTime < 60) { // 监测时长不足一分钟,系统自动删除数据
						deleteFile();
					} else {
						// Each entry's calories are added to whatever mCarlories already holds.
						for (int i = 0; i < recordInfo.length; i++) {
							String[] contents = recordInfo[i].split("[,]");
							// 心率
							float heartRate = Float.parseFloat(contents[1]);
							// 呼吸
							float breathRate = Float.parseFloat(contents[2]);
							// 卡路里
							mCarlories += Float.parseFloat(contents[3]);
							// 保存数据的最大值与最小值
							checkMaxAndMinValue((int) heartRate, (int) breathRate);
						}
						// Answering yes uploads mStartTime, mStopTime and the extremes just
						// rebuilt.
						mDialog.show(getChildFragmentManager(), REMIND_DIALOG_HEART);
					}
				}
			}
		}
	}

	private void initPopupWindow() {
		// Tapping this header area opens the user switcher in onClick.
		mLLPop = mBinding.llytHeartPopupwindow;
		// 设置按钮的点击事件
		mLLPop.setOnClickListener(this);
		mMonitorUserOperation = new MonitorUserOperation();
		mMonitorUserOperation.init(mPopView, mActivity);
		mMonitorUserOperation.setOnItemClickListener(this);
		// Marks the currently monitored user in the list.
		mMonitorUserOperation.setAllUser(getMonitorUserId());
	}

	/**
	 * 蓝牙设备连接状态改变时回调
	 * @param isConnected 是否连接
	 */
	public void onDeviceConnectState(boolean isConnected) {
		// Called by the host when the device connects or disconnects.
		if (isConnected) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	/**
	 * 开启检测
	 */
	public void startRecord() {
		mHeartView.setLoaddingState(true);
	}

	/**
	 * 停止检测
	 */
	public void stopRecord() {
		// The display is reset first; the session length is then read back from the label that
		// setMonitorTime writes as HH:mm:ss.
		stop();

		String time = mRecordTime.getText().toString();
		String[] timeArr = time.split(":");

		// If the label does not split into at least three parts, neither the deletion nor the end
		// dialog happens.
		if (timeArr.length > 2) {
			// Example: "00:00:45" gives 45 seconds, under 60, so the data is deleted; "01:02:03"
			// gives 3723 seconds.
			int timeTl = Integer.parseInt(timeArr[0]) * 3600 + 
					Integer.parseInt(timeArr[1]) * 60 + Integer.parseInt(timeArr[2]);

			if (timeTl < 60) {
				ToastUtil.show(mActivity, "监护时长不足一分钟, 无法为您保存", 1);
				deleteFile();
			} else {
				// 心率检测界面在最上层 且未超时
				if (mActivity.getCurrentFragment() == getParentFragment() 
						&& !BindHeartRateSevice.getInstance().getTimeOutState()) {
					mMonitorEndDialog.show(getChildFragmentManager(), REMIND_DIALOG_HEART_MONITOR_END);
				}
			}
		}
	}
	
	/**
	 * 设置监护时长
	 * @param time 监护时长
	 */
	public void setMonitorTime(long time) {
		// The value is elapsed milliseconds; formatting in UTC removes the local offset, so
		// 3,723,000 ms shows as 01:02:03. HH wraps after 24 hours.
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		mRecordTime.setText(format.format(date));
	}
	
	public void stop() {
		recordEnd();
	}

	/**
	 * 删除对应的文件和数据库信息
	 */
	private void deleteFile() {
		// Removes both the session file and its database row, the row matched by gravida id,
		// logged-in user id and file name.
		mHeartFileUtil.delete(getFileName());
		HeartRateDao mHeartRateDao = new HeartRateDao();
		mHeartRateDao.delete(MyApplication.getInstance().getGravidaId(),
				MyApplication.getInstance().getUserId(), getFileName());
	}

	/**
	 * 检测超时时调用, 弹出是否上传数据对话框
	 */
	public void timeOut() {
		// Shown only while this screen is on top; checkState also calls this when the screen is
		// rebuilt and the service reports a timeout.
		if (mActivity.getCurrentFragment() == getParentFragment()) {
			mTimeDialog.show(getChildFragmentManager(), REMIND_DIALOG_HEART_TIME_OUT);
			mHeartView.setHeartException(false, "");
		}
	}

	/**
	 * 实时数据回调
	 * @param heartRate 心率
	 * @param breathRate 呼吸
	 * @param calories 卡路里
	 */
	public void heartResult(int heartRate, int breathRate, float calories,
			double time, double degree, double boundedTimeReturn) {

		// 判断实时数据是否正常&保存实时数据的最大值与最小值
		checkMaxAndMinValue(heartRate, breathRate);
		mHeartView.setValue(String.valueOf(heartRate));
		mBreathView.setValue(String.valueOf(breathRate));

		// Both bounds count as normal, so only rates strictly outside the range show a warning.
		if (heartRate < mHeartMinValue) {
			mHeartView.setHeartException(true,
					mActivity.getResources().getString(R.string.heart_rate_low));
		} else if (heartRate > mHeartMaxValue) {
			mHeartView.setHeartException(true,
					mActivity.getResources().getString(R.string.heart_rate_height));
		} else {
			mHeartView.setHeartException(false, "");
		}

		// Carries the breath state into every animation frame through setSelect.
		boolean isNormal;

		if (breathRate < mBreathMinValue) {
			mBreathView.setBreathException(true,
					mActivity.getResources().getDrawable(R.drawable.ic_breath_abnormal),
					mActivity.getResources().getString(R.string.breatht_rate_low));
			isNormal = false;
		} else if (breathRate > mBreathMaxValue) {
			mBreathView.setBreathException(true,
					mActivity.getResources().getDrawable(R.drawable.ic_breath_abnormal),
					mActivity.getResources().getString(R.string.breath_rate_height));
			isNormal = false;
		} else {
			mBreathView.setBreathException(false,
					mActivity.getResources().getDrawable(R.drawable.ic_breath_normal), "");
			isNormal = true;
		}

		// Maps breaths per minute onto a 300-degree sweep: 18 gives 18/60 × 300/360 = 0.25, which
		// the animation draws as 90 degrees.
		float breathRateTemp = breathRate / 60.0f * 300 / 360;
		startAnimotion(mBreath, breathRateTemp, isNormal, mBreathView);
		// Kept so the next sample animates from this arc.
		mBreath = breathRateTemp;

		// Truncates to two decimals for display: 12.3456 shows as 12.34.
		float roundedCalories = (float) (Math.floor(calories * 100.0f) / 100.0);
		mCalorieView.setValue(String.valueOf(roundedCalories));
		// Calories are scaled against 500 on the same 300-degree sweep: 250 gives 0.5 × 300/360 ≈
		// 0.4167, about 150 degrees.
		float calorieRate = calories / 500.0f * 300 / 360;
		startAnimotion(mCarloRate, calorieRate, true, mCalorieView);
		mCarloRate = calorieRate;
	}

	// 保存数据的最大值与最小值
	private void checkMaxAndMinValue(int heartRate, int breathRate) {
		// 设置心率开始记录的值
		if (mMaxHeartRate == -1) {
			// With the -1 marker the first reading becomes both extremes; readings 80, 75 and 90
			// then leave max 90 and min 75.
			mMaxHeartRate = heartRate;
		} else if (heartRate > mMaxHeartRate){
			mMaxHeartRate  = heartRate;
		}

		if (mMinHeartRate == -1) {
			mMinHeartRate = heartRate;
		} else if (heartRate < mMinHeartRate) {
			mMinHeartRate = heartRate;
		}

		// 设置呼吸开始记录的值
		if (mMaxBreathRate == -1) {
			mMaxBreathRate = breathRate;
		} else if (breathRate > mMaxBreathRate) {
			mMaxBreathRate = breathRate;
		}

		if (mMinBreathRate == -1) {
			mMinBreathRate = breathRate;
		} else if (breathRate < mMinBreathRate) {
			mMinBreathRate = breathRate;
		}
	}

	/**
	 * Restores the -1 markers so the next session's first reading sets fresh extremes.
	 */
	private void resetMaxAndMinValue() {
		mMaxHeartRate = -1;
		mMinHeartRate = -1;
		mMaxBreathRate = -1;
		mMinBreathRate = -1;
	}

	/**
	 * Animates over one second from one arc fraction to another. Values are scaled by 100 for the
	 * animator and turned back into degrees by p / 100 × 360 on each frame. Each call starts a new
	 * animator.
	 */
	private void startAnimotion(float start, float endTemp, final boolean isNormal, final BreathCircleView view) {
		final float end = endTemp;
		ValueAnimator animator = ValueAnimator.ofFloat(start * 100, end * 100);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				// The animated value is a boxed Float; going through its string turns it into a
				// primitive.
				float p = Float.parseFloat(String.valueOf(animator.getAnimatedValue()));
				view.setSelect(p / 100 * 360, isNormal);
			}
		});
		animator.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.llyt_heart_popupwindow:
				// Users can be switched only while no device is connected. A new PopupWindow is
				// built on each tap, offset by half of the screen width left over after its 246dp
				// width.
				if (!BindHeartRateSevice.getInstance().getConnectState()) {
					mPopupWindow = new PopupWindow(
							mPopView,
							getActivity().getResources().getDimensionPixelSize(R.dimen.dp_246),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopupWindow.setFocusable(true);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					int x = (int) ((getActivity().getWindowManager()
							.getDefaultDisplay().getWidth() - mPopupWindow
							.getWidth()) / 2);
					mPopupWindow.showAsDropDown(mLLPop, x, 0);
				}else{
					ToastUtil.show(mActivity, "正在监护中, 不能进行用户切换", 1);
				}
			break;

			default:
				break;
		}

	}
	
	@Override
	public void onUserAdd(int monitorUserNum) {
		// The popup exists only if the switcher was opened, hence the null check.
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	
		forwardFragment(InformationAppendFragment.class);
	}

	@Override
	public void onUserSelected(MonitorUser user) {

		// The type is stored as text; a non-numeric value throws NumberFormatException here.
		int userType = Integer.parseInt(user.getUserType());
		
		// 用户类型为1或2时呼吸正常范围为30~40, 其他为16~20
		if(userType == 1 || userType == 2){
			// These override the resource ranges loaded in init until another user is selected.
			mBreathMinValue = 30;
			mBreathMaxValue = 40;
		}else{
			mBreathMinValue = 16;
			mBreathMaxValue = 20;
		}
		
		mBinding.tvUserName.setText(user.getUserName());
	
		// Stored so getMonitorUserId returns this user from now on.
		MyApplication.getInstance().setHeartRateUserId(user.getMonitorUserId());
		
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
		
		if(mOnSaveSuccessListener != null){
			mOnSaveSuccessListener.onUserSelected();
		}
	}

	@Override
	public void onDialogDone(String tag, boolean cancelled, int which) {
		if (tag.equals(REMIND_DIALOG_HEART)) {
			if (which == Dialog.BUTTON_POSITIVE) {
				mDialog.dismissAllowingStateLoss();
				// Uploads the values rebuilt from the local file in checkMonitorState.
				upLoadFile(mStartTime, mStopTime, mMaxHeartRate, mMinHeartRate,
						mMaxBreathRate, mMinBreathRate, mCarlories);
			}
		} else if (tag.equals(REMIND_DIALOG_HEART_MONITOR_END)){
			if (which == Dialog.BUTTON_POSITIVE) {
				mMonitorEndDialog.dismissAllowingStateLoss();
				// Taken from the service so upDateFileInfo stores the same total that is uploaded.
				mCarlories = BindHeartRateSevice.getInstance().getCalories();
				upLoadFile(BindHeartRateSevice.getInstance().getStartTime(),
						BindHeartRateSevice.getInstance().getStopTime(),
						BindHeartRateSevice.getInstance().getMaxHeartRate(),
						BindHeartRateSevice.getInstance().getMinHeartRate(),
						BindHeartRateSevice.getInstance().getMaxBreathRate(),
						BindHeartRateSevice.getInstance().getMinBreathRate(),
						BindHeartRateSevice.getInstance().getCalories());
			}
		}else if (tag.equals(REMIND_DIALOG_HEART_TIME_OUT)) {
			if (which == Dialog.BUTTON_POSITIVE) {
				mTimeDialog.dismissAllowingStateLoss();
				mCarlories = BindHeartRateSevice.getInstance().getCalories();
				upLoadFile(BindHeartRateSevice.getInstance().getStartTime(),
						BindHeartRateSevice.getInstance().getStopTime(),
						BindHeartRateSevice.getInstance().getMaxHeartRate(),
						BindHeartRateSevice.getInstance().getMinHeartRate(),
						BindHeartRateSevice.getInstance().getMaxBreathRate(),
						BindHeartRateSevice.getInstance().getMinBreathRate(),
						BindHeartRateSevice.getInstance().getCalories());
			} else {
				// Declining the timeout upload skips the upload, but still asks whether to keep
				// monitoring if the device is connected.
				mTimeDialog.dismissAllowingStateLoss();
				continueMonitor();
			}
		} else if (tag.equals(REMIND_DIALOG_HEART_RECORD)){
			if (which == Dialog.BUTTON_POSITIVE) {
				// Continuing requires a live connection; otherwise a toast appears and the dialog
				// stays open.
				if (!BindHeartRateSevice.getInstance().getConnectState()) {
					ToastUtil.show(mActivity, "心率设备已断开连接", 1);
				}else{
					mRecordDialog.dismissAllowingStateLoss();
					BindHeartRateSevice.getInstance().setRecordDataState(true);
					// The animation base, calorie total and extremes are reset so the next session
					// starts from zero.
					mBreath = 0;
					mCarlories = 0;
					resetMaxAndMinValue();
				}
			} else {
				mRecordDialog.dismissAllowingStateLoss();
				// Declining closes the device connection, stops recording, resets the display and
				// session values, and notifies the host.
				BindHeartRateSevice.getInstance().close();
				BindHeartRateSevice.getInstance().setRecordDataState(false);
				recordEnd();
				mCarlories = 0;
				resetMaxAndMinValue();
				
				if(mOnSaveSuccessListener != null){
					mOnSaveSuccessListener.deviceDisConnect();
				}
			}
		}
	}
	
	/**
	 * 检测停止时重置界面显示
	 */
	private void recordEnd() {
		mHeartView.setValue("0");
		mBreathView.setValue("0");
		mCalorieView.setValue("0");
		mHeartView.setLoaddingState(false);
		mHeartView.setHeartException(false, "");
		
		mBreathView.setBreathException(false,
				mActivity.getResources().getDrawable(R.drawable.ic_breath_normal), "");
		
		mCalorieView.setBreathException(false,
				mActivity.getResources().getDrawable(R.drawable.ic_calorie_normal), "");
		
		// The rings animate back to zero from their last fractions; the bases are then cleared so
		// the next sample starts from an empty ring.
		startAnimotion(mCarloRate, 0, true, mCalorieView);
		startAnimotion(mBreath, 0, true, mBreathView);
		mCarloRate = 0;
		mBreath = 0;
	}

	/**
	 * 上传监护数据文件
	 */
	private void upLoadFile(long mStartTime, long mStopTime, int maxHeartRate, int minHeartRate, 
			int maxBreathRate, int minBreathRate, float calories) {

		File recordFile = new File(mHeartFileUtil.getDirectory() + getFileName());

		// Nothing is sent and no loading dialog appears unless the session file exists.
		if (recordFile.exists()) {
			mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");

			HeartRateMonitorRecord uploadRecord = new HeartRateMonitorRecord();

			// The times are in seconds here and are scaled to milliseconds for DateUtil.format.
			uploadRecord.setStartRecordTime(DateUtil.format(mStartTime * 1000));// 开始时间
			uploadRecord.setStopRecordTime(DateUtil.format(mStopTime * 1000));// 结束时间
			uploadRecord.setMaxHeartRate(maxHeartRate);
			uploadRecord.setMinHeartRate(minHeartRate);
			uploadRecord.setMaxBreathRate(maxBreathRate);
			uploadRecord.setMinBreathRate(minBreathRate);
			// Calories are sent as whole hundredths: 12.345 becomes 1234.
			uploadRecord.setCalorieConsume((int) (calories * 100.0f));// 消耗的卡路里
			uploadRecord.setFileName(getFileName());
			uploadRecord.setGravidaId(MyApplication.getInstance().getGravidaId());
			uploadRecord.setMonitorUserId(MyApplication.getInstance().getUserId());

			Map<String, String> params = new HashMap<String, String>();
			Gson gson = new Gson();
			String entityStr = gson.toJson(uploadRecord);
			// The summary travels as JSON in the "monitorRecord" form field, beside the file part
			// "heartRate".
			params.put("monitorRecord", entityStr);

			// The result reaches mResponseListener or mResponseErrorListener. Both close the
			// loading dialog and call continueMonitor.
			new VolleyRequestBuilder<JsonObject>()
					.url(ApiUrl.getUrl("HeartRateMonitor/Save"))
					.headers(RequestParams.getHeaders())
					.params(RequestParams.getParams(params)).file("heartRate", recordFile)
					.shouldCache(false).listener(mResponseListener)
					.errorListener(mResponseErrorListener).upload(mActivity, JsonObject.class);
			
		} else {
			// 未检测到数据文件
			ToastUtil.show(mActivity, "未检测到有效数据, 无法为您保存", 1);
		}	
	}
	
	// 设备仍连接时询问是否继续检测
	private void continueMonitor() {
		// The question is asked only while the device is still connected.
		if (BindHeartRateSevice.getInstance().getConnectState()) {
			mRecordDialog.show(getChildFragmentManager(), REMIND_DIALOG_HEART_RECORD);
		}
	}

	private ResponseListener2<JsonObject> mResponseListener = new ResponseListener2<JsonObject>(
			this) {

		@Override
		public void onResponse(Map<String, String> params, JsonObject response) {
			// Only result 1 marks the local record as uploaded; -21, -25 and -26 get their own
			// messages, and any other value counts as a failure.
			int state = response.get("result").getAsInt();
			String info;

			if (state == 1) {
				info = "文件上传成功";
				// 更新文件信息
				upDateFileInfo();
			} else if (state == -21) {
				info = "监护记录已存在";
			} else if (state == -25) {
				info = "未提交监护数据";
			} else if (state == -26) {
				info = "提交文件非法";
			} else {
				info = "文件上传失败";
			}

			ToastUtil.show(mActivity, info, 1);
			mLoadingDialog.dismissAllowingStateLoss();
			
			continueMonitor();
		}
	};
	
	// 更新上传标识
	private void upDateFileInfo() {
		// The stored "average" is the midpoint of the extremes with integer division: max 90 and
		// min 75 give 82.
		int aveHeartRate = (mMaxHeartRate + mMinHeartRate) / 2;
		int aveBreathRate = (mMaxBreathRate + mMinBreathRate) / 2;
		
		HeartRate mHeartRecord = new HeartRate();
		// Times come from the service session, not from mStartTime and mStopTime.
		mHeartRecord.setStartRecordDate(String.valueOf(BindHeartRateSevice.getInstance().getStartTime()));
		mHeartRecord.setStopRecordDate(String.valueOf(BindHeartRateSevice.getInstance().getStopTime()));
		mHeartRecord.setCalorieConsume(String.valueOf(mCarlories));
		mHeartRecord.setHeartRate(aveHeartRate);
		mHeartRecord.setMaxHeartRate(mMaxHeartRate);
		mHeartRecord.setMinHeartRate(mMinHeartRate);
		mHeartRecord.setBreathRate(aveBreathRate);
		mHeartRecord.setMaxBreathRate(mMaxBreathRate);
		mHeartRecord.setMinBreathRate(mMinBreathRate);
		// Marks the record as uploaded, so checkMonitorState stops offering it.
		mHeartRecord.setHasUpload("1");
		mHeartRecord.setFileName(getFileName());
		mHeartRecord.setGravidaId(MyApplication.getInstance().getGravidaId());
		mHeartRecord.setMonitorUserId(MyApplication.getInstance().getUserId());

		HeartRateDao mHeartRateDao = new HeartRateDao();
		boolean mUpLoadState = mHeartRateDao.update(mHeartRecord);
		
		// mCarlories is zeroed only if the row updates and a listener is set.
		if (mUpLoadState) {
			if(mOnSaveSuccessListener != null){
				mCarlories = 0;
				mOnSaveSuccessListener.onSaveSuccess();
			}
		}
	}
	
	// 根据监护开始时间获取心率文件名
	private String getFileName() {
		// Every file and database operation in this class targets the file the DAO maps to the
		// service's current start time.
		long startTime = BindHeartRateSevice.getInstance().getStartTime();
		HeartRateDao mHeartRateDao = new HeartRateDao();
		return mHeartRateDao.getFileName(String.valueOf(startTime));
	}

	private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(
			this) {
		@Override
		public void onErrorResponse(int s, VolleyError error) {
			// -1 and -2 select the network-failure and timeout messages; any other code gets the
			// generic one.
			if (s == -1) {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_intnert_fail), 1);
			} else if (s == -2) {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_time_out), 1);
			} else {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_fail), 1);
			}
			mLoadingDialog.dismissAllowingStateLoss();
			
			continueMonitor();
		}
	};
	
	/**
	 * Reloads the user list, for example after a user has been added.
	 */
	public void setAllUser() {
		mMonitorUserOperation.setAllUser(getMonitorUserId());
	}
	
	/**
	 * Callbacks to the host: after a successful save, after the user declines to continue and the
	 * device is closed, and after a user switch.
	 */
	public interface onSaveSuccessListener{
		public void onSaveSuccess();
		public void deviceDisConnect();
		public void onUserSelected();
	}
	
	public void setOnSaveSuccessListener(onSaveSuccessListener listener){
		mOnSaveSuccessListener = listener;
	}
}
