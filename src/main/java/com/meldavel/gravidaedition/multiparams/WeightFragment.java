/*
 * Lets the user record a body weight, either dragged on a ruler or delivered by a scale through
 * onDeviceConnectState and onWeightDone, and shows it with a BMI from the selected user's height
 * and a weight-state label. onActivityCreatedProxy builds everything in a fixed order: init finds
 * the views, initPopupWindow and setAllUser prepare the user switcher, initRulerView loads the
 * height, and detectionBluetoothStart checks Bluetooth LE support. Saving uploads a MonitorRecord
 * as JSON. Only a server result of 1 stores it locally through MonitorRecordDao and tells the
 * onSaveSuccessListener. mCurrentUserHeight, mTested and mMonitorRecord carry state between these
 * steps.
 */
package com.meldavel.gravidaedition.multiparams;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DecimalScaleRulerView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightFragment extends FragmentPageBase implements View.OnClickListener, MonitorUserOperation.onItemClickListener{

	// 弹出层视图
    private View mPopView;
    // 用户弹出框操作类
    private MonitorUserOperation mMonitorUserOperation;
    private DisplayMetrics mDisplayMetrics;
    private RelativeLayout mBluetoothRemind;
    private AlertDialogFragment mAlertDialog;
    private LinearLayout mLLPop;
    private LinearLayout mSurveyMeter;
    private TextView mTvBmi;
    private BluetoothAdapter mBlueadapter;
    private Button mSaveWeight;
    private Button mResetWeight;
    private TextView mTVWeightState;
    private LoadingDialogFragment mLoadingDialog;
    private PopupWindow mPopupWindow;
    // 上传的测量记录
    private MonitorRecord mMonitorRecord;
    private TextView mTvWeightValue;
    private TextView mTVWeightUnit;
    private TextView mTVUserName;
    private TextView mTVRemind;
    private ProgressBar mProgressBar;
    private String BMI;
    /**
     * Height in metres, taken from a centimetre string divided by 100; 0 means no height is known,
     * and showWeightDetail then reports no BMI.
     */
    private Float mCurrentUserHeight = 0f;
    /**
     * Set only by onWeightDone, so saveData changes the buttons only for a scale reading and not
     * for a value taken from the ruler.
     */
    private boolean mTested = false;
    
    private static final String LOADING_DIALOG = "alert_loading_dialog_weight";
    /**
     * Must match the tag passed to mAlertDialog.show in onClick, or onDialogDone ignores that
     * dialog's answer.
     */
    private static final String DIALOG = "alert_dialog_weight";
    
    // 体重保存成功监听
    private onSaveSuccessListener mOnSaveSuccessListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// 获取popupwindow View
		mPopView = inflater.inflate(R.layout.popwindow_weight_switch_account, container, false);
    	// 返回当前视图
        return inflater.inflate(R.layout.fragment_weight, container, false);
    }
    
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
    	super.onActivityCreatedProxy(savedInstanceState);
    	// Runs first because initRulerView needs mDisplayMetrics, and detectionBluetoothStart
    	// writes to the views this finds.
    	init();
    	// 初始化选择用户列表popupwindow
    	initPopupWindow();
    	// 初始化标尺
    	initRulerView();
    	// 设置所有用户数据
    	setAllUser();
    	// 蓝牙支持检测方法
    	detectionBluetoothStart();
    }
    
    /**
     * @方法名称 : init()
     * @功能描述 : 初始化成员变量
     * @返回值类型 : void
     */
    @SuppressWarnings("deprecation")
	private void init() {
    	// Clears the flag so a rebuilt view does not inherit a scale reading from an earlier pass.
    	mTested = false;
    	mDisplayMetrics = DensityUtil2.getDisplayMetrics(mActivity);
		mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "", "开启", "取消", false, false);
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", mActivity.getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), true);
    	mBluetoothRemind = (RelativeLayout) getActivity().findViewById(R.id.rllyt_weight_bluetooth_remind);
    	mBluetoothRemind.setOnClickListener(this);
        mTVRemind = (TextView) getActivity().findViewById(R.id.tv_weight_remind);
    	mTVUserName = (TextView) getActivity().findViewById(R.id.tv_weight_user_name);
    	mTvWeightValue = (TextView) getActivity().findViewById(R.id.tv_weight_value);
    	mTvBmi = (TextView) getActivity().findViewById(R.id.tv_weight_bmi);
    	mLLPop = (LinearLayout) getActivity().findViewById(R.id.ll_weight_popupwindow);
    	mLLPop.setOnClickListener(this);
    	mSaveWeight = (Button) getActivity().findViewById(R.id.bt_weight_save);
    	mResetWeight = (Button) getActivity().findViewById(R.id.bt_weight_reset);
    	mSaveWeight.setOnClickListener(this);
    	mResetWeight.setOnClickListener(this);
    	mSurveyMeter = (LinearLayout) getActivity().findViewById(R.id.llyt_ruler_weight);
    	mProgressBar = (ProgressBar) getActivity().findViewById(R.id.pro_bar_weight);
    	mTVWeightState = (TextView) getActivity().findViewById(R.id.tv_weight_state);
    	mTVWeightUnit = (TextView) getActivity().findViewById(R.id.tv_weight_unit);
    	// 获取选中用户姓名
    	MonitorUserDao mMUD = new MonitorUserDao();
    	MonitorUser selectUser = mMUD.queryUser(MyApplication.getInstance().getGravidaId(), MyApplication.getInstance().getUserId());
    	// With no matching user the name view keeps whatever text the layout gives it.
    	if (selectUser != null) {
    		mTVUserName.setText(selectUser.getUserName());
    	}
    }
    
    /**
     * @方法名称 : initRulerView()
     * @功能描述 : 初始化标尺
     * @返回值类型 : void
     */
    private void initRulerView() {
    	// 标尺相关初始化
    	MonitorUserDao mMUD = new MonitorUserDao();
    	List<MonitorUser> monitorUsers = mMUD.queryUsers(MyApplication.getInstance().getGravidaId());
    	String s_height = "0";
    	// With no selected user (id 0) and exactly one user, that user's height is used only when
    	// its hasOwn flag is "1"; otherwise s_height stays "0" and the height becomes 0. Any other
    	// case asks the DAO for the selected user's height.
    	if(MyApplication.getInstance().getUserId() == 0 && monitorUsers.size() == 1) {
    	    if(monitorUsers.get(0).getHasOwn().equals("1")) {
                s_height = String.valueOf(monitorUsers.get(0).getHeight());
            }
    	}else{ 
    	    s_height = mMUD.queryHeight(MyApplication.getInstance().getUserId(), MyApplication.getInstance().getGravidaId());
    	}
    	// An empty result leaves the previous height in place, which is 0 on first run.
    	if(!TextUtils.isEmpty(s_height)) {
    	    mCurrentUserHeight = Float.parseFloat(s_height)/100;
    	}
    	DecimalScaleRulerView decimalScaleRuler = (DecimalScaleRulerView) getActivity().findViewById(R.id.ruler_weight);
		decimalScaleRuler.setParam(DensityUtil2.dp2px(mDisplayMetrics.density, 5),
				DensityUtil2.dp2px(mDisplayMetrics.density, 30),
				DensityUtil2.dp2px(mDisplayMetrics.density, 24),
				DensityUtil2.dp2px(mDisplayMetrics.density, 18),
				DensityUtil2.dp2px(mDisplayMetrics.density, 5),
				DensityUtil2.dp2px(mDisplayMetrics.density, 12), 1);
		decimalScaleRuler.initViewParam(0, 0, 100, 1);// 初始化标尺信息
		// Example: a height of 1.65 m gives 50 / 2.7225 = 18.37, formatted "18.4".
		// showWeightDetail overwrites this on every value.
		BMI = String.format("%.1f", 50 / (mCurrentUserHeight * mCurrentUserHeight));
        decimalScaleRuler.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {// 标尺值变化监听
    		@Override
    		public void onValueChange(float value) {
    			// Negative ruler values are dropped, so the display only ever shows weights of
    			// zero or more.
    			if (value > 0 || value == 0) {
    				showWeightDetail(value);
    			}
    		}
    	});
    }
    
    /**
     * @方法名称 : initPopupWindow()
     * @功能描述 : 初始化选择用户列表PopupWindow相关
     * @返回值类型 : void
     */
    private void initPopupWindow() {
    	mMonitorUserOperation = new MonitorUserOperation();
    	// 首次初始化
    	mMonitorUserOperation.init(mPopView, mActivity);
		// 设置用户点击监听
		mMonitorUserOperation.setOnItemClickListener(this);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rllyt_weight_bluetooth_remind:
			// Only this reminder text opens the enable-Bluetooth dialog. The "unsupported"
			// messages set in detectionBluetoothStart make the tap do nothing.
			if(mTVRemind.getText().equals("蓝牙未开启")) {
				mAlertDialog.show(getActivity().getSupportFragmentManager(), "alert_dialog_weight","与设备连接需要开启蓝牙");
			}
			break;
		case R.id.ll_weight_popupwindow:// 切换用户PopupWindow监听
			// A new window is built on each tap, with a fixed width of dp_246 and a height that
			// wraps the list.
			mPopupWindow = new PopupWindow(mPopView, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_246), ViewGroup.LayoutParams.WRAP_CONTENT);
	        mPopupWindow.setFocusable(true);// 气泡窗口可获取焦点
	        // A non-null background lets a focusable PopupWindow close on outside touches and back
	        // presses on older Android versions.
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
	        // popwindow在LinearLayout中居中
	        int xPos = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth()) / 2;
	        mPopupWindow.showAsDropDown(mLLPop, xPos, 0);
			break;
		case R.id.bt_weight_reset:
			// 重置标尺状态方法
			scanDevice();
			break;
		case R.id.bt_weight_save:
			int userId = MyApplication.getInstance().getUserId();
			// Seconds since the epoch, not milliseconds.
			long recordTime = (new Date().getTime())/1000;
			String recordType = String.valueOf(2);
			String value1 = mTvWeightValue.getText().toString().trim();
			String bmiStr = mTvBmi.getText().toString();
			// Removes the five characters "BMI: " written by showWeightDetail, so "BMI: 22.0"
			// becomes "22.0".
			String value2 = bmiStr.substring(5, bmiStr.length());
			int gravidaId = MyApplication.getInstance().getGravidaId();
			// The value text is only parsed while the save button is visible, and scanDevice hides
			// that button while the text holds the non-numeric prompt.
			if(Float.parseFloat(value1)>0){
				// Kept in the field because saveData, run later from the response callback, stores
				// this same record.
				mMonitorRecord = new MonitorRecord(recordType, value1, value2, userId, recordTime, gravidaId);
				uploadData(mMonitorRecord);
			}else{
				ToastUtil.show(mActivity, "体重不能为零", 1);
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * @方法名称 : uploadData(MonitorRecord data)
     * @功能描述 : 上传体重单次测量记录
     * @返回值类型 : void
     * @param data
     */
    private void uploadData(MonitorRecord data) {
    	// The loading dialog stays up until one of the two listeners dismisses it.
    	mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");
    	String monitorRecordString = new Gson().toJson(data);
    	Map<String, String> params = new HashMap<String, String>();
    	// The whole record goes as one JSON string under a single form key, and RequestParams
    	// wraps it with the common parameters.
    	params.put("monitorRecord", monitorRecordString);
        new VolleyRequestBuilder<JsonObject>()
        .setUrl(ApiUrl.getUrl("MultiParamMonitor/Save"))
        .setHeaders(RequestParams.createHeaders())
        .setParams(RequestParams.createParams(params))
        .setCache(false)
        .setResponseListener(mAddRecordResponseListener)
        .setErrorListener(mAddRecordResponseErrorListener)
        .execute(mActivity, JsonObject.class);        
    }
    
    /**
     * @功能描述 : 上传测量记录后网络服务回调
     */
    private ResponseListener2<JsonObject> mAddRecordResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
			// A reply without "result" shows no toast, but the loading dialog is still dismissed
			// below.
			if (response.has("result")) {
				if(response.get("result").getAsInt()==1){
					// The local copy is written only after the server confirms, so the device
					// database never holds a record the server refused.
					saveData();
					ToastUtil.show(mActivity, "保存成功", 1);
					mTvWeightValue.setText("0");
				}else{
					ToastUtil.show(mActivity, "保存失败", 1);
				}	
			}
			mLoadingDialog.dismissAllowingStateLoss();
        }
    };
    
    /**
     * @功能描述 : 上传测量记录网络服务发生错误时的回调
     */
    private ErrorResponseListener mAddRecordResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int statusCode, VolleyError volleyError) {
            // -1 and -2 each show their own message resource, and any other code shows the generic
            // failure text. All three paths dismiss the loading dialog.
            if (statusCode == -1) {
                ToastUtil.show(mActivity,getResources().getString(R.string.common_request_intnert_fail),1);
            } else if (statusCode == -2) {
                ToastUtil.show(mActivity,getResources().getString(R.string.common_request_time_out),1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail),1);
            }
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };
    
    /**
     * @方法名称 : saveData()
     * @功能描述 : 保存数据
     * @返回值类型 : void
     */
    private void saveData() {
		MonitorRecordDao mMRD = new MonitorRecordDao();
		// When the local insert fails, the listener is not told and the button state stays as it
		// was.
		if (mMRD.save(mMonitorRecord)) {
			// 回调通知Activity当前体重保存成功
			if (mOnSaveSuccessListener != null) {
				mOnSaveSuccessListener.onSaveSuccess();
			}
			// After a scale reading is saved, only the reset button stays, relabelled so the next
			// tap starts a new measurement through scanDevice.
			if (mTested) {// 如果保存数据表明已经测量过一次,重置Button状态
				mSaveWeight.setVisibility(View.GONE);
				mResetWeight.setText("继续测量");
				mResetWeight.setVisibility(View.VISIBLE);
				mTested = false;
			}
		}
    }
    
    @Override
	public void onDialogDone(String tag, boolean cancelled, int which) {
		if (tag.equals(DIALOG)) {// 温馨提示Dialog
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// mBlueadapter comes from detectionBluetoothStart, which runs before the user can
				// tap the reminder.
				mBlueadapter.enable();//开启蓝牙
				mAlertDialog.dismissAllowingStateLoss();
			}else{
				mAlertDialog.dismissAllowingStateLoss();
				// Declining Bluetooth brings the ruler back so the weight can be entered by hand.
				mSurveyMeter.setVisibility(View.VISIBLE);
			}
		}
	}
    
    /**
     * @方法名称 : detectionBluetoothStart()
     * @功能描述 : 检测手机是否支持蓝牙4.0（需要Android 4.3及以上）
     * @返回值类型 : void
     */
    public void detectionBluetoothStart() {
    	// getDefaultAdapter returns null on hardware without Bluetooth; onLeave checks for that
    	// null.
    	mBlueadapter = BluetoothAdapter.getDefaultAdapter();
    	// The feature check comes before the version check, so an old device without BLE shows the
    	// unsupported-hardware message. A supported device leaves the reminder as the layout set
    	// it.
    	if (!getActivity().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
			mTVRemind.setText("该手机不支持蓝牙4.0");
			mBluetoothRemind.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT < 18) {
			mTVRemind.setText("该手机系统版本过低");
			mBluetoothRemind.setVisibility(View.VISIBLE);
        }
    }
    
    /**
	 * @返回值类型 : void 
	 * @方法名称 : onUserAdd(int type)
	 * @功能描述 : 新增用户操作
	 */
	@Override
	public void onUserAdd(int type) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		// The type argument is not used; every add request opens the same form.
		forwardFragment(InformationAppendFragment.class);
	}

	/**
	 * @功能描述 : 用户选择操作
	 * @返回值类型 : void
	 * @param user
	 */
	@Override
	public void onUserSelected(MonitorUser user) {
		mTVUserName.setText(user.getUserName());
		// 获取用户monitorUserId
		int selectMonitorUserId = user.getMonitorUserId();
		// A selection with id 0 or less only changes the name. It does not reload the height,
		// clear the readings or notify the listener.
		if(selectMonitorUserId > 0) {
		    // 根据孕妇选择的用户获取用户身高，计算BMI值
		    MonitorUserDao monitorUserDao = new MonitorUserDao();
		    String s_height = monitorUserDao.queryHeight(selectMonitorUserId,MyApplication.getInstance().getGravidaId());
		    // An empty height keeps the previous user's height, so the BMI keeps using it.
		    if(!TextUtils.isEmpty(s_height)) {
		        mCurrentUserHeight = Float.parseFloat(s_height)/100;
		    }
		    // Clears the shown values so a reading taken for the previous user is not saved under
		    // the new one.
		    mTvWeightValue.setText("0.0");
            mTvBmi.setText("BMI: 0.0");
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		// 通知监听者用户已切换
		if (mOnSaveSuccessListener != null&&selectMonitorUserId>0) {
			mOnSaveSuccessListener.onUserSelected();
		}
	}
    
    /**
     * @功能描述 : 体重保存成功及用户切换监听接口
     */
    public interface onSaveSuccessListener {
    	public void onSaveSuccess();
    	public void onUserSelected();
    }
    
    /**
     * @方法名称 : setOnSaveSuccessListener(onSaveSuccessListener onCurrentSolidSaveSuccess)
     * @功能描述 : 设置体重保存成功监听
     * @返回值类型 : void
     * @param onCurrentSolidSaveSuccess 监听者
     */
    public void setOnSaveSuccessListener(onSaveSuccessListener onCurrentSolidSaveSuccess) {
    	this.mOnSaveSuccessListener = onCurrentSolidSaveSuccess;
    }
    
    /**
     * @方法名称 : setAllUser()
     * @功能描述 : 传递新增用户,更新用户和删除用户
     * @返回值类型 : void
     */
    public void setAllUser() {
    	int userId = MyApplication.getInstance().getUserId();
		// Passes the current selection so the user list in the popup is rebuilt around it.
		mMonitorUserOperation.setAllUser(userId);
    }
    
    /**
     * @方法名称 : onDeviceConnectState(boolean isConnected)
     * @功能描述 : 设备连接状态回调
     * @返回值类型 : void
     * @param isConnected
     */
    public void onDeviceConnectState(boolean isConnected) {
		// A connection switches to the waiting state; a disconnect brings back manual entry on the
		// ruler.
		if (isConnected) {
			scanDevice();
		} else {
			stopScale();
		}
	}
    
    /**
     * @方法名称 : onWeightDone(int weight)
     * @功能描述 : 测量完成回调
     * @返回值类型 : void
     * @param weight
     */
    public void onWeightDone(int weight) {
    	mTested = true;
    	// The scale reports tenths of a kilogram: 655 becomes 65.5 and is shown as "65.50".
    	float dataWeight = weight / 10.0f;
		showWeightDetail(dataWeight);
		mTVWeightUnit.setVisibility(View.VISIBLE);
		mTvBmi.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
    	mResetWeight.setText("重测");
		mResetWeight.setVisibility(View.VISIBLE);
		mSaveWeight.setVisibility(View.VISIBLE);
        ToastUtil.show(getActivity(), "称重完成", 0);
    }
    
    /**
     * @方法名称 : scanDevice()
     * @功能描述 : 重置标尺方法(扫描设备)
     * @返回值类型 : void
     */
	private void scanDevice() {
		// Hides the ruler, BMI, unit and both buttons while the prompt waits for a reading. Only
		// onWeightDone or stopScale shows them again.
		mProgressBar.setVisibility(View.VISIBLE);
    	mTvWeightValue.setText("请站上称");
    	mTVWeightUnit.setVisibility(View.INVISIBLE);
		mSaveWeight.setVisibility(View.INVISIBLE);
		mResetWeight.setVisibility(View.INVISIBLE);
		mTvBmi.setVisibility(View.INVISIBLE);
		// Hides the Bluetooth reminder for as long as a measurement is in progress.
		mBluetoothRemind.setVisibility(View.GONE);
		mSurveyMeter.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * @方法名称 : showWeightDetail(float weight)
	 * @功能描述 : 显示体重和体重状态
	 * @返回值类型 : void
	 * @param weight
	 */
	private void showWeightDetail(float weight) {
		String state = "";
		// Without a height (mCurrentUserHeight 0) the BMI is NaN, shown as "0.0" and given no state.
		Float bmi = mCurrentUserHeight > 0 ? weight/(mCurrentUserHeight*mCurrentUserHeight) : Float.NaN;
		BMI = bmi.isNaN() ? "0.0" : String.format("%.1f",bmi);
		mTvBmi.setText("BMI: "+BMI);
		String s_weight = String.format("%.2f",weight);
        mTvWeightValue.setText(s_weight);
		// The ranges are tested in order, so a value such as 18.45 matches the first branch before
		// the overlapping second one. A NaN BMI fails every comparison and leaves state empty.
		if (bmi < 18.5f) {
        	state = " (偏瘦)";
        } else if (bmi > 18.4f && bmi < 24) {
        	state = " (正常)";
        } else if (bmi > 23.9f && bmi < 28) {
        	state = " (偏胖)";
        } else if (bmi == 28 || bmi > 28) {
        	state = " (肥胖)";
        }
        mTVWeightState.setText("您的当前体重: " + state);
	}
	
	/**
	 * @方法名称 : onLeave()
	 * @功能描述 : 界面切换时调用
	 * @返回值类型 : void
	 */
	@Override
	public void onLeave() {
		// Skipped when detectionBluetoothStart found no adapter, so leaving the page then changes
		// nothing.
		if (mBlueadapter != null) {
			stopScale();
		}
	}
	
	private void stopScale() {
		// Brings the page back to manual entry: value zeroed, ruler, unit, BMI and save shown,
		// reset hidden, spinner stopped.
		mTvWeightValue.setText("0.0");
    	mResetWeight.setVisibility(View.GONE);
    	mSaveWeight.setVisibility(View.VISIBLE);
    	mSurveyMeter.setVisibility(View.VISIBLE);
    	mProgressBar.setVisibility(View.INVISIBLE);
    	mTVWeightUnit.setVisibility(View.VISIBLE);
		mTvBmi.setVisibility(View.VISIBLE);
	}
}
