/*
 * Drives a temperature-entry screen: a scale ruler picks a value between 35 and 43, and each
 * change updates the numeric label, a text status band and an animated arc on the circle view. The
 * save button builds a MonitorRecord of type 3 from the label text and posts it to the server.
 * Only after the server answers with a result of 1 does it write the same record to the local
 * database and notify the registered onSaveSuccessListener. A popup lists monitor users, and
 * picking one or adding one comes back through onItemClickListener. On start the fragment also
 * checks for Bluetooth LE support and asks the adapter to turn Bluetooth on.
 */
package com.meldavel.gravidaedition.multiparams;

import android.annotation.SuppressLint;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.MonitorRecord;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.multiparams.MonitorUserOperation.onItemClickListener;
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DecimalScaleRulerTemperatureView;
import com.meldavel.gravidaedition.view.DecimalScaleRulerTemperatureView.OnValueChangeListener;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.SuperCircleView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 测量体温界面
 */
@SuppressLint("NewApi")
public class TemperatureFragment extends FragmentPageBase implements OnClickListener, onItemClickListener {

	private AlertDialogFragment mAlertDialog;
	private BluetoothAdapter mBlueadapter;
	private LoadingDialogFragment mLoadingDialog;
	private LinearLayout mLLPop;
	private View mPopView;
	private PopupWindow mPopupWindow;
	/** 体温尺 */
	private DecimalScaleRulerTemperatureView mTemperatureRulerView;
	private MonitorUserOperation mMonitorUserOperation;
	private MonitorRecord mMonitorRecord;
	private RelativeLayout mBluetoothRemind;
	private TextView mTVRemind;
	private TextView mTvTemperature;
	private TextView mTVUserName;
	private SuperCircleView mCircleView;
	/**
	 * Receives onSaveSuccess after a local insert succeeds and onUserSelected after a user with a
	 * positive id is chosen; it may stay null, so every call is guarded.
	 */
	private onSaveSuccessListener mOnSaveSuccessListener;
	/**
	 * Base for the ruler's starting value: initRulerView passes it plus 0.5, so the ruler opens at
	 * 35.0.
	 */
	private float mTemperature=34.5f;
	
	private static final String DIALOG = "alert_dialog_temperature";
	private static final String LOADING_DIALOG = "alert_loading_dialog_temperature";
	/**
	 * Arc fraction (0 to 300/360) reached by the last animation; each new animation starts from
	 * here so the arc moves on from where it stopped.
	 */
	private float startValue;
	/**
	 * Kept so a running animation can be cancelled before the next one starts.
	 */
	private ValueAnimator mCircleAnimator;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The user popup's content is inflated here because initPopupWindow hands it to
		// MonitorUserOperation and onClick later wraps it in the PopupWindow.
		mPopView = inflater.inflate(R.layout.popwindow_weight_switch_account, container,false);
		return inflater.inflate(R.layout.fragment_temperature, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// Order matters: initView must run before initRulerView because the ruler listener writes
		// to mTvTemperature and mCircleView, initPopupWindow creates the mMonitorUserOperation
		// that setAllUser uses, and mBlueadapter must be set before detectionBluetoothStart reads
		// it.
		initView();
		initPopupWindow();
		initRulerView();
		setAllUser();
		mBlueadapter = BluetoothAdapter.getDefaultAdapter();
		detectionBluetoothStart();
		
	}

	/**
	 * 
	 * 功能说明：初始化布局
	 */
	private void initView() {
		getActivity().findViewById(R.id.bt_temperature_save).setOnClickListener(this);
		mTvTemperature = (TextView) getActivity().findViewById(
				R.id.tv_temperature_value);
		mCircleView = (SuperCircleView) getActivity().findViewById(R.id.circle_temperature);

		
	}

	/**
	 * 初始化用户选择弹出窗
	 */
	private void initPopupWindow() {
		mLLPop = (LinearLayout) getActivity().findViewById(
				R.id.ll_temperature_popupwindow);
		mLLPop.setOnClickListener(this);
		mMonitorUserOperation = new MonitorUserOperation();
		mMonitorUserOperation.init(mPopView,mActivity);
		mMonitorUserOperation.setOnItemClickListener(this);
		
	}

	/**
	 * 初始化标尺
	 */
	private void initRulerView() {
		// Both dialogs are built once here and reused by onClick, onDialogDone and uploadData.
		mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "", "开启","取消", false, false);
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "",mActivity.getResources().getColor(R.color.head_bgcolor),mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60),true);
		
		mBluetoothRemind = (RelativeLayout) getActivity().findViewById(
				R.id.rllyt_temperature_bluetooth_remind);
		mBluetoothRemind.setOnClickListener(this);
		mTVRemind = (TextView) getActivity().findViewById(
				R.id.tv_temperature_remind);
		final TextView tvState = (TextView) mActivity.findViewById(
				R.id.tv_temperature_state);
		mTemperatureRulerView = (DecimalScaleRulerTemperatureView) getActivity().findViewById(
				R.id.ruler_temperature);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float v = dm.density;
		mTemperatureRulerView.setParam(
				DensityUtil2.dpToPx(v, 5),
				DensityUtil2.dpToPx(v, 30),
				DensityUtil2.dpToPx(v, 22),
				DensityUtil2.dpToPx(v, 15),
				DensityUtil2.dpToPx(v, 8),
				DensityUtil2.dpToPx(v, 12));
		// Starts at 35.0 on a 35 to 43 scale.
		mTemperatureRulerView.initViewParam(mTemperature + 0.5f, 35, 43,1);
		mTemperatureRulerView.setValueChangeListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Maps the value to an arc angle of 27.5 degrees plus 35 degrees per degree above
				// 35, then to a fraction of a full turn; for example 37.0 gives 27.5 + 70 = 97.5
				// degrees, about 0.271.
				float s =(27.5f+((value-35)*35));
				float ee = s/360;
				// Values at or below 35 collapse the arc to zero, and values at 42 or above pin it
				// at 300 degrees.
				if (value <= 35) {
					ee = 0f;
					startAnimotion(startValue, ee);
				} else if (value >= 42) {
					ee = 300f/360f;
					startAnimotion(startValue, ee);
				} else {
					startAnimotion(startValue, ee);
				}
				startValue = ee;
				mTvTemperature.setText(String.valueOf(value));
				String state = "";
				// Neighbouring bands share a tenth at their edges and the first matching branch
				// wins, so 37.3 reads as normal and 37.4 as low fever.
				if (value < 36) {
					state = "体温: 偏低";
				} else if (value > 35.9 && value < 37.4f) {
					state = "体温: 正常";
				} else if (value > 37.3f && value < 38.1f) {
					state = "体温: 低热";
				} else if (value > 38f && value < 39.1f) {
					state = "体温: 中等热度";
				} else if (value > 39f && value < 41.1f) {
					state = "体温: 高热";
				} else if (value > 41f) {
					state = "体温: 超高热";
				}
				tvState.setText(state);
			}
		});
		
		mTVUserName = (TextView) getActivity().findViewById(R.id.tv_temperature_user_name);
		MonitorUserDao monitorUserDao = new MonitorUserDao();
		// Shows the name of the user matching the current gravida and user ids; if none is found
		// the label keeps its layout text.
		MonitorUser monitorUser = monitorUserDao.findUser(MyApplication.getInstance().getGravidaId(), MyApplication.getInstance().getUserId());
		if (monitorUser != null) {
			mTVUserName.setText(monitorUser.getUserName());

		}
	
	}

	/**
	 * Animates the arc from one fraction of a full turn to another over one second; the fractions
	 * are scaled by 100 for the animator and each frame converts back to degrees, so 0.271 runs as
	 * 27.1 and is drawn at 97.5 degrees.
	 */
	private void startAnimotion(float old, float now) {
		// Cancelling first stops an older animation from still writing to the circle view while
		// the new one runs.
		if (mCircleAnimator != null) {
			mCircleAnimator.cancel();
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(old * 100,now * 100);
		mCircleAnimator = valueAnimator;
		valueAnimator.setDuration(1000);
		valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float d = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
				mCircleView.setSelect(d / 100 * 360);
			}
		});
		valueAnimator.start();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rllyt_temperature_bluetooth_remind:
			// The enable dialog opens only when the reminder text equals this exact string; with
			// any other reminder text the tap does nothing.
			if (mTVRemind.getText().equals("蓝牙未开启")) {
				mAlertDialog.show(getActivity().getSupportFragmentManager(),DIALOG,"与设备连接需要开启蓝牙");
			}
			break;
		case R.id.bt_temperature_save:
			int monitorUserId = MyApplication.getInstance().getUserId();
			// Record time is in whole seconds, not milliseconds.
			long recordTime = new Date().getTime()/1000;
			String monitorType = String.valueOf(3);
			// The value is read from the label rather than the ruler, so after a successful save
			// resets the label to 0, another save is refused until the ruler moves again.
			String value1 = mTvTemperature.getText().toString().trim();
			int gravidaId = MyApplication.getInstance().getGravidaId();
			if (Float.parseFloat(value1) >  0) {
				mMonitorRecord = new MonitorRecord(monitorType, value1, "", monitorUserId, recordTime,gravidaId);
				 uploadData(mMonitorRecord);			
			}else {
				ToastUtil.show(mActivity, "体温不能为零", Toast.LENGTH_LONG);
			}
			break;
		case R.id.ll_temperature_popupwindow:
			mPopupWindow = new PopupWindow(mPopView, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_246),LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			int popupWindow_width = mPopupWindow.getWidth();
			// Shifts the popup right of the anchor by half of the display width the popup does not
			// use.
			mPopupWindow.showAsDropDown(mLLPop, ((display.getWidth() - popupWindow_width)) / 2, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * 将数据上传到服务器
	 */
	private void uploadData(MonitorRecord monitorRecord) {
		// The loading dialog is dismissed by whichever of the two response listeners runs.
		mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");
		@SuppressWarnings("rawtypes")
		VolleyRequestBuilder builder = new VolleyRequestBuilder();
		Gson gson = new Gson();
		// The whole record travels as one JSON string under the monitorRecord key.
		String json = gson.toJson(monitorRecord);
		Map<String, String> values = new HashMap<String, String>();
		values.put("monitorRecord", json);
		
		builder.url(ApiUrl.getUrl("MultiParamMonitor/Save")).commonParams(RequestParams.common()).params(RequestParams.fromMap(values)).cache(false).responseListener(mAddRecordResponseListener)
				.errorListener(mAddRecordResponseErrorListener)
				.executeForClass(mActivity, JsonObject.class);
	}

	private ResponseListener2<JsonObject> mAddRecordResponseListener = new ResponseListener2<JsonObject>(this) {
		@Override
		public void onResponse(Map<String, String> headers, JsonObject jsonObject) {
			// A response without a result field shows no toast but still closes the loading
			// dialog.
			if (jsonObject.has("result")) {
				int result = jsonObject.get("result").getAsInt();
				if (result == 1) {
					// saveData stores mMonitorRecord, which onClick set just before the upload, so
					// the local copy matches what the server accepted only if no other save
					// started in between.
					saveData();
					ToastUtil.show(mActivity, "保存成功", Toast.LENGTH_LONG);
					mTvTemperature.setText("0");
					// Resets the arc and its starting point to zero to match the cleared label.
					startAnimotion(0,0);
					startValue = 0f;
				} else {
					ToastUtil.show(mActivity, "保存失败", Toast.LENGTH_LONG);
				}
			}
			mLoadingDialog.dismissAllowingStateLoss();
		}

	};

	/**
	 * 上传失败的的异常处理
	 */
	 private ErrorResponseListener mAddRecordResponseErrorListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int errorType, VolleyError volleyError) {
			// -1 and -2 get their own messages; every other code gets the generic failure text.
			if (errorType == -1) {
				ToastUtil.show(
						mActivity,
						getResources().getString(
								R.string.common_request_intnert_fail),
								Toast.LENGTH_LONG);
			} else if (errorType == -2) {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity,
						getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
	
	private void saveData(){
		MonitorRecordDao monitorRecordDao = new MonitorRecordDao();
		boolean result = monitorRecordDao.insert(mMonitorRecord);
		// The listener hears of a save only when both the server and the local insert succeeded.
		if (result) {
		if (mOnSaveSuccessListener != null) {
			mOnSaveSuccessListener.onSaveSuccess();
		}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDialogDone(String tag, boolean cancelled, int which) {
		if (tag.equals(DIALOG)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The positive button asks the adapter to turn Bluetooth on and hides the reminder
				// at once; any other button only closes the dialog.
				mBlueadapter.enable();
				mAlertDialog.dismissAllowingStateLoss();
				mBluetoothRemind.setVisibility(View.GONE);
			} else {
				mAlertDialog.dismissAllowingStateLoss();
			}
		}
	}

	/**
	 * 
	 * 功能说明：检测蓝牙是否开启,没开启则尝试开启
	 */
	public void detectionBluetoothStart() {
		// Checks run in order: a missing BLE feature, then an SDK below 18, each with its own
		// reminder; otherwise an adapter that is off is asked to turn on, and the reminder's
		// visibility is left as it was.
		PackageManager pm = getActivity().getPackageManager();
		boolean bleBoolean = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (!bleBoolean) {
			mTVRemind.setText("该手机不支持蓝牙4.0");
			mBluetoothRemind.setVisibility(View.VISIBLE);
		} else {
			if (Build.VERSION.SDK_INT < 18) {
				mTVRemind.setText("该手机系统版本过低");
				mBluetoothRemind.setVisibility(View.VISIBLE);
			} else {
				if (mBlueadapter.isEnabled()) {
					mBluetoothRemind.setVisibility(View.GONE);
				} else {
					mBlueadapter.enable();
				}
			}
		}
	}

	@Override
	public void onUserAdd(int position) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		forwardFragment(InformationAppendFragment.class);
	}

	@Override
	public void onUserSelected(MonitorUser monitorUser) {
		mTVUserName.setText(monitorUser.getUserName());
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		// Only users with a positive id are passed on to the listener; the name label and popup
		// update either way.
		if (mOnSaveSuccessListener != null && monitorUser.getMonitorUserId() >0){
			mOnSaveSuccessListener.onUserSelected();
		}
	}
	/**
	 * Callbacks for the host: one after a record is saved both on the server and locally, one
	 * after a user with a positive id is chosen.
	 */
	public interface onSaveSuccessListener{
		public void onSaveSuccess();
		public void onUserSelected();
	}

	public void setOnSaveSuccessListener(onSaveSuccessListener onSaveSuccessListener) {
		this.mOnSaveSuccessListener = onSaveSuccessListener;
	}

	public void setAllUser() {
		// Loads the users for the current user id into the popup; initPopupWindow must have run
		// first.
		mMonitorUserOperation.setAllUser(MyApplication.getInstance().getUserId());

	}

}
