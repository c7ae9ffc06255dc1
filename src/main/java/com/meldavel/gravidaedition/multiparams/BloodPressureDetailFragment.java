/*
 * Shows one day's blood pressure reading, with a trend chart and a history list on two ViewPager
 * pages, switched by radio buttons or by swiping. A day, week or month mode, together with the
 * selected date in mStartDate, decides the x-axis labels and the date range that getDataForDB
 * requests. The server response refills the four point lists, the history list and, unless the
 * fragment was opened from a history record, the latest-reading panel; initChartView then rebuilds
 * the curves. mCheckType, mIsHistoryData, mStartDate and mXLables are the shared state that the
 * mode, arrow and argument handlers all read and change.
 */
package com.meldavel.gravidaedition.multiparams;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.ViewUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.BloodPressureDetailAdapter;
import com.meldavel.gravidaedition.adapter.ViewPagerAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.Point;
import com.meldavel.gravidaedition.entity.RecordData;
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.view.ChartView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血压详情
 * 
 */
public class BloodPressureDetailFragment extends FragmentPageBase implements ViewPager.OnPageChangeListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 加载loading */
	private LoadingDialogFragment mLoadingDialog;
	/** loading的tag */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-pressure";
	/** 界面控件 */
	private View mView;
	/** 按天或周或月的选择 */
	private LinearLayout mCheckMode;
	/** 时间的显示 */
	private TextView mTVYTD;
	/** 选择日周月的弹出框 */
	private PopupWindow mPopupWindow;
	/** 日周月模式的显示和切换 */
	private TextView mViewMode;
	/** 历史无数据的显示 */
	private LinearLayout mLlytHistoryNull;
	/** 历史数据错误提示 */
	private TextView mErrorRemind;
	/** ViewPager翻页 */
	private ViewPager mViewPager;
	/** radionButton数组 */
	ArrayList<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	/** ViewPager子页面数组 */
	ArrayList<View> mPageViews = new ArrayList<View>();
	/** 折线图控件 */
	private ChartView mChartView;
	/** x轴标签 */
	ArrayList<String> mXLables = new ArrayList<String>();
	/** 折线数据 */
	ArrayList<Curve> mCurves = new ArrayList<Curve>();
	/** 历史数据listview */
	private ListView mListView;
	/** 收缩压参数 */
	List<Point> mSystolicPressures = new ArrayList<Point>();
	/** 舒张压参数 */
	List<Point> mDiastolicPressures = new ArrayList<Point>();
	/** 平均压参数 */
	List<Point> mAveragePressures = new ArrayList<Point>();
	/** 脉率参数 */
	List<Point> mPulseRates = new ArrayList<Point>();
	/** 格子间隙键 */
	private int mGridWidth = 50;
	/** 日期标签 */
	private String mStartDate;
	/** 血压历史数据 */
	ArrayList<RecordData> mBloodPressures = new ArrayList<RecordData>();
	/** 展开日周月选择的箭头 */
	private ImageView mExpand;
	/** 按日周月的状态，初始是日 */
	private int mCheckType = 1;
	/** 当前时间 */
	private String mTime;
	/** 判断是日历点击还是本页的左右箭头点击进入 */
	private boolean mIsHistoryData = false;
	/** 控件加载完成标志 */
	private boolean mLoadData = false;
	/** 收缩压低血压高血压 */
	private TextView mTVSystolic;
	/** 舒张压低血压高血压 */
	private TextView mTVdiastolic;
	/** 平均压 */
	private TextView mTVAverage;
	/** 收缩压舒张压状态 */
	private TextView mTVBooldPressureNormalState;
	/** 时间点 */
	private TextView mTVTime;

	/**
	 * Only inflates the layout; every child view is looked up later in init, which runs from
	 * onActivityCreatedProxy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_boold_pressure_detail, container, false);
		return mView;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// The flag is set before init so that setUserVisibleHint does not touch any view until the
		// fragment has been created and initialised.
		mLoadData = true;
		init();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Arguments are applied only once views exist and the page is visible; a missing bundle or
		// a null "date" means there is nothing to apply.
		if (mLoadData && isVisibleToUser) {
			// 给控件赋值
			if (getArguments() == null || getArguments().getString("date") == null)
				return;
			Bundle args = getArguments();

			// 从日历进入赋值之前获取的数据直接显示，否则请求服务器
			String dateTime = args.getString("date");
			boolean isHistoryData = args.getBoolean("isHistoryData");
			// Diastolic is passed before systolic here, matching the order in the setData
			// signature.
			setData(dateTime, args.getString("time"), args.getInt("diastolePressure"), args.getInt("systolicPressure"),
					args.getInt("averagePressure"), isHistoryData);
			// Clearing "date" consumes the arguments, so the same record is not applied again the
			// next time this page becomes visible.
			args.putString("date", null);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 初始化loading的控件
		mLoadingDialog = LoadingDialogFragment.newInstance(
				new BallSpinFadeLoaderIndicator(),
				"",
				getResources().getColor(R.color.head_bgcolor),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), false);
		// The previous and next arrows each move mStartDate by one day and reload data in the
		// current mode.
		ImageView yesterday = (ImageView) mView.findViewById(R.id.iv_boold_pressure_yesterday);
		ImageView tomorrow = (ImageView) mView.findViewById(R.id.iv_boold_pressure_tomorrow);
		yesterday.setOnClickListener(this);
		tomorrow.setOnClickListener(this);
		ViewUtil.setClickEffect(yesterday);
		ViewUtil.setClickEffect(tomorrow);
		// 日周月的显示
		mCheckMode = (LinearLayout) mView.findViewById(R.id.llyt_pressure);
		// 时间的显示
		mTVYTD = (TextView) mView.findViewById(R.id.tv_boold_pressure_date);
		mTVTime = (TextView) mView.findViewById(R.id.tv_boold_pressure_time);
		mTVSystolic = (TextView) mView.findViewById(R.id.tv_systolic_pressure);
		mTVdiastolic = (TextView) mView.findViewById(R.id.tv_diastolic_pressure);
		mTVAverage = (TextView) mView.findViewById(R.id.tv_average_pressure);
		mTVBooldPressureNormalState = (TextView) mView.findViewById(R.id.tv_boold_pressure_normal);
		// 设置日周月模式的显示和切换
		mViewMode = (TextView) mView.findViewById(R.id.tv_pressure_view_mode);
		mExpand = (ImageView) mView.findViewById(R.id.iv_pressure_expand);
		// 设置点击效果
		ViewUtil.setClickEffect(mExpand);
		mExpand.setOnClickListener(this);

		// 设置时间的初始值为当天时间
		Date myDate = new Date(System.currentTimeMillis());
		// mStartDate stays in yyyy-MM-dd form because every range calculation and label substring
		// below depends on that layout.
		mStartDate = DateUtil.formatDate(myDate, "yyyy-MM-dd");
		mTime = DateUtil.formatDateTime(myDate);
		mTVYTD.setText(mStartDate);

		// 初始化单选按钮
		inintRadioButton();
		// 初始化ViewPager
		initViewPager();
	}

	/**
	 * 初始化单选按钮，翻页到第一页，加上点击事件，得到历史数据按钮的控件
	 */
	private void inintRadioButton() {
		// 添加单选按钮
		mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_boold_pressure_run_chart));
		mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_boold_pressure_history_data));
		// The first button is checked before any listener is attached, so this start-up state does
		// not trigger onCheckedChanged.
		mRadioButtons.get(0).setChecked(true);
		mRadioButtons.get(0).setOnCheckedChangeListener(this);
		mRadioButtons.get(1).setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化ViewPager，添加到mPageViews，构造pagerAdapter为ViewPager设置适配器，控件的初始显示和隐藏
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) mView.findViewById(R.id.vp_boold_pressure);
		// 添加辅助页面
		LayoutInflater lf = LayoutInflater.from(mActivity);
		mPageViews.add(lf.inflate(R.layout.vp_chart, null));
		mPageViews.add(lf.inflate(R.layout.vp_history_data, null));
		// Page index 0 is the chart and index 1 is the history list; onPageSelected uses the same
		// index into mRadioButtons, so both lists must keep this order.
		mViewPager.setAdapter(new ViewPagerAdapter(mPageViews));
		mViewPager.setOnPageChangeListener(this);
		mChartView = (ChartView) mPageViews.get(0).findViewById(R.id.chart_view);
		((TextView) mPageViews.get(0).findViewById(R.id.tv_vp_unit)).setText("血压 (mmHg)");
		mPageViews.get(0).findViewById(R.id.vp_chart_boold_pressure).setVisibility(View.VISIBLE);
		mListView = (ListView) mPageViews.get(1).findViewById(R.id.list_view);
		mLlytHistoryNull = (LinearLayout) mPageViews.get(1).findViewById(R.id.llyt_history_null);
		mErrorRemind = (TextView) mPageViews.get(1).findViewById(R.id.tv_history_error);
		// The loading dialog is also dismissed when the chart reports that it has finished
		// drawing.
		mChartView.setOnDrawFinishClickListener(new ChartView.OnDrawFinishClickListener() {

			@Override
			public void OnDrawFinishClick(boolean isFinished) {
				if (isFinished) {
					mLoadingDialog.dismissAllowingStateLoss();
				}
			}
		});
		// 显示日请求数据
		checkDay();
	}

	/**
	 * 初始化图表数据
	 */
	private void initChartView() {
		// Rebuilds the list adapter and all four curves from the current lists, so it is called
		// again after every response, including errors.
		mListView.setAdapter(new BloodPressureDetailAdapter(mActivity, mBloodPressures));
		// Curve colours match the point colours set in onResponse: yellow for systolic, blue for
		// diastolic, green for mean and red for pulse.
		Curve curve1 = new Curve();
		curve1.setLineColor(mActivity.getResources().getColor(R.color.yellow));
		curve1.setCoords(mSystolicPressures);
		Curve curve2 = new Curve();
		curve2.setLineColor(getActivity().getResources().getColor(R.color.blue));
		curve2.setCoords(mDiastolicPressures);
		Curve curve3 = new Curve();
		curve3.setLineColor(mActivity.getResources().getColor(R.color.green));
		curve3.setCoords(mAveragePressures);
		Curve curve4 = new Curve();
		curve4.setLineColor(mActivity.getResources().getColor(R.color.red));
		curve4.setCoords(mPulseRates);
		mCurves.clear();
		mCurves.add(curve1);
		mCurves.add(curve2);
		mCurves.add(curve3);
		mCurves.add(curve4);
		mChartView.setData(mCurves, mXLables);
		// The left axis runs from 0 to 240, so pulse and pressure share one scale.
		mChartView.setLeftMaxValue(240);
		mChartView.setLeftMinValue(0);
		mChartView.setLeftVertSpace(30);
		mChartView.setHortQuantity(3);
		mChartView.setVertQuantity(3);
		mChartView.setHortSpace(mGridWidth);
		mChartView.setLineWidth(2);
		mChartView.setLeftPointColor(Color.RED);
		// initView and createGrid are posted to the view's message queue, so they run after this
		// setup returns rather than in the middle of it.
		mChartView.post(new Runnable() {

			@Override
			public void run() {
				mChartView.initView();
				mChartView.createGrid();
			}
		});
		mChartView.setCurvePointRadiuSize(6.0F);
		mChartView.setLeftAndRightPointRadiuSize(5);
		mChartView.resetGridView();
	}

	/**
	 * 图表的三个按钮的点击事件和选择日周月的控件事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_boold_pressure_yesterday:
			// Taps that ClickUtil reports as a fast double click are dropped, so each accepted tap
			// moves the date by only one day.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			checkYesterDayData();
			break;
		case R.id.iv_boold_pressure_tomorrow:
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			checkTomorrowData();
			break;
		case R.id.iv_pressure_expand:
			showPopupWindow();
			break;
		// In month mode, a date opened from a history record uses the range that checkMoth builds
		// around it; arrow navigation uses the 29 days before the date instead.
		case R.id.tv_pop_view_month:
			mViewMode.setText("月");
			mPopupWindow.dismiss();
			mCheckType = 3;
			if (mIsHistoryData) {
				checkMoth();
			} else {
				checkMonthAndWeek(29);
			}
			break;
		// Week mode covers the 6 days before mStartDate up to mStartDate itself.
		case R.id.tv_pop_view_week:
			mViewMode.setText("周");
			mPopupWindow.dismiss();
			mCheckType = 2;
			checkMonthAndWeek(6);
			break;
		case R.id.tv_pop_view_day:
			mViewMode.setText("日");
			mPopupWindow.dismiss();
			mCheckType = 1;
			checkDay();
			break;
		default:
			break;
		}
	}

	/**
	 * The day/week/month selector is shown only on the chart page, because the history list does
	 * not depend on the mode labels.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbtn_boold_pressure_run_chart:
				mViewPager.setCurrentItem(0);
				mCheckMode.setVisibility(View.VISIBLE);
				break;
			case R.id.rbtn_boold_pressure_history_data:
				mViewPager.setCurrentItem(1);
				mCheckMode.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Swiping checks the matching radio button, and its onCheckedChanged then sets the same page
	 * again and updates the selector's visibility.
	 */
	@Override
	public void onPageSelected(int arg0) {
		mRadioButtons.get(arg0).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 显示日周月选择的弹出框
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow() {
		View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_view_year_month_day_choose, null);
		TextView vm = (TextView) popView.findViewById(R.id.tv_pop_view_month);
		TextView vw = (TextView) popView.findViewById(R.id.tv_pop_view_week);
		TextView vd = (TextView) popView.findViewById(R.id.tv_pop_view_day);

		ViewUtil.setClickEffect(vw);
		ViewUtil.setClickEffect(vm);
		ViewUtil.setClickEffect(vd);
		vw.setOnClickListener(this);
		vm.setOnClickListener(this);
		vd.setOnClickListener(this);
		mPopupWindow = new PopupWindow(popView,
				mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable lets a touch outside it or the back key
		// close it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Aligns the popup to the right edge, minus a margin; for example, a 1080 px screen, a 300
		// px popup and a 20 px margin give an x of 760.
		int xOffSet = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth())
				- mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_right_size);
		int[] location = new int[2];
		mCheckMode.getLocationInWindow(location);
		// The y position is the selector's top in the window plus its height, which places the
		// popup just below it.
		mPopupWindow.showAtLocation(mCheckMode, Gravity.NO_GRAVITY, xOffSet, location[1] + mCheckMode.getHeight());
	}

	/**
	 * 按周或月选择的请求服务器
	 * 
	 * @param type
	 *            判断周是6，月是29
	 */
	private void checkMonthAndWeek(int type) {
		// Labels are rebuilt from scratch for each request, so labels from an earlier mode never
		// remain.
		mXLables.clear();
		String start = null;
		try {
			start = DateUtil.getBeforeDate(mStartDate, type);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		List<String> list = null;
		try {
			list = DateUtil.getDateList(start, mStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int j = 0; j < list.size(); j++) {
			// substring(5, 10) turns yyyy-MM-dd into MM-dd for the axis.
			String x1 = list.get(j).substring(5, 10);
			mXLables.add(x1);
		}
		// The trailing empty label adds one blank slot at the end of the axis; checkMoth and
		// checkDay add the same slot.
		mXLables.add("");
		// The request spans type days before mStartDate up to mStartDate itself, with no days
		// after it.
		getDataForDB(type, 0);
	}

	/**
	 * 按月请求服务器
	 * 
	 */
	private void checkMoth() {
		// 所选日期距离当前时间的天数
		Date now = new Date(System.currentTimeMillis());
		String nowDate = DateUtil.formatDate(now, "yyyy-MM-dd");
		// i is the day count between the selected date and today, which decides how far the window
		// can extend past the selected date.
		int i = 0;
		try {
			i = DateUtil.getDaysBetween(mStartDate, nowDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 需要提前请求的数据时间
		int count = 15;
		int dbEnd = count;
		int dbStart = count;
		// With count 15 and i below 15, the window is shifted so that it ends i days after the
		// date. For example, i = 5 gives 25 days before and 5 days after. When i is 15 or more,
		// both sides stay at 15.
		if ((count - i) >= 0) {
			if ((count - i) != 0) {
				dbStart = (count - i) + count;
				dbEnd = i;
			}

		}
		String Date1 = "";
		String Date2 = "";
		try {
			Date1 = DateUtil.getBeforeDate(mStartDate, dbStart);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			Date2 = DateUtil.getAfterDate(mStartDate, dbEnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 通过时间接口获得时间
		List<String> list = null;
		try {
			list = DateUtil.getDateList(Date1, Date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 构造xlable
		mXLables.clear();
		// Each date in the window becomes an MM-dd label, using the same substring as
		// checkMonthAndWeek.
		for (int j = 0; j < list.size(); j++) {
			String x1 = list.get(j).substring(5, 10);
			mXLables.add(x1);
		}
		mXLables.add("");
		// The server is asked for the same before/after offsets used to build the labels, so the
		// data and the axis cover the same window.
		getDataForDB(dbStart, dbEnd);
	}

	/**
	 * 按天请求服务器
	 * 
	 */
	private void checkDay() {
		// Day mode uses fixed three-hour labels instead of dates.
		mXLables.clear();
		mXLables.add("00:00");
		mXLables.add("03:00");
		mXLables.add("06:00");
		mXLables.add("09:00");
		mXLables.add("12:00");
		mXLables.add("15:00");
		mXLables.add("18:00");
		mXLables.add("21:00");
		mXLables.add("24:00");
		mXLables.add("");
		// The chart is redrawn with the new labels before the request, so the axis switches to the
		// day view straight away.
		initChartView();
		// Zero offsets make the start and end of the range both equal mStartDate.
		getDataForDB(0, 0);
	}

	/**
	 * 选择前一天
	 */
	private void checkYesterDayData() {
		try {
			mStartDate = DateUtil.getBeforeDate(mStartDate, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mTVYTD.setText(mStartDate);
		// 点击左右箭头进入按前一天或后一天查看历史数据
		mIsHistoryData = false;
		// Arrow navigation also clears mIsHistoryData, so onResponse refreshes the reading panel
		// and month mode uses the trailing 29-day range.
		checkMode();
	}

	/**
	 * 选择后一天
	 */
	private void checkTomorrowData() {
		try {
			mStartDate = DateUtil.getAfterDate(mStartDate, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mTVYTD.setText(mStartDate);
		// Like the previous-day arrow, this clears the history flag before reloading.
		mIsHistoryData = false;
		checkMode();
	}

	/**
	 * 根据周月日相应请求数据
	 */
	private void checkMode() {
		// Handles mCheckType as 1 for day, 2 for week and 3 for month; any other value loads
		// nothing.
		switch (mCheckType) {
		case 1:// 如果是日，直接显示
			checkDay();
			break;
		case 2:// 周
			checkMonthAndWeek(6);
			break;
		case 3:// 月
			if (mIsHistoryData) {
				checkMoth();
			} else {
				checkMonthAndWeek(29);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 返回键关闭弹出框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed only while the popup is showing; otherwise false leaves it to
		// the caller.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return true;
			}
		}
		return false;
	}

	/**
	 * 给控件赋值
	 * 
	 * @param dateTime
	 *            日期
	 * @param time
	 *            时间点
	 * @param diastolePressure
	 *            舒张压
	 * @param systolicPressure
	 *            收缩压
	 * @param averagePressure
	 *            平均压
	 * @param isHistoryData
	 *            判断是不是点击历史数据标志
	 */
	public void setData(String dateTime, String time, int diastolePressure, int systolicPressure, int averagePressure,
			boolean isHistoryData) {
		// An empty date is ignored entirely, so neither the state nor the display changes.
		if (!TextUtils.isEmpty(dateTime)) {
			mStartDate = dateTime;
			mIsHistoryData = isHistoryData;
			mTVYTD.setText(mStartDate);
			// A history record supplies its own values for the panel; onResponse then leaves the
			// panel alone because mIsHistoryData is true.
			if (isHistoryData) {
				// 点击历史数据进入
				mTVSystolic.setText(String.valueOf(systolicPressure));
				mTVdiastolic.setText(String.valueOf(diastolePressure));
				mTVAverage.setText(String.valueOf(averagePressure));
				mTVTime.setText(time);
				int dp = diastolePressure;
				int sp = systolicPressure;
				setBloodPressureState(dp, sp);
			}
			// Reloads the chart and list for the new date in whichever mode is current.
			checkMode();
		}
	}

	/**
	 * 请求服务器获取数据
	 * 
	 * @param before
	 *            前几天
	 * @param after
	 *            后几天
	 */
	private void getDataForDB(int before, int after) {
		// This dialog is dismissed by onResponse, by the error listener or by the chart's
		// draw-finished callback.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "请稍等...");

		String end = "";
		String start = "";
		try {
			// If parsing fails, the failure is only printed, and whichever of start and end were
			// not yet set stay as empty strings in the request.
			start = DateUtil.getBeforeDate(mStartDate, before);
			end = DateUtil.getAfterDate(mStartDate, after);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		map.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
		// monitorType 0 is also passed to the local query below, so both calls use the same value.
		map.put("monitorType", String.valueOf(0));
		map.put("startTime", start);
		map.put("endTime", end);
		// The response is parsed as a list of RecordData and delivered to mResponseListener;
		// failures go to mResponseErrorListener.
		new VolleyRequestBuilder<List<RecordData>>()
				.setUrl(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByTimeRange"))
				.setHeaders(RequestParams.getHeaders())
				.setParams(RequestParams.buildParams(map))
				.setShouldCache(false)
				.setListener(mResponseListener)
				.setErrorListener(mResponseErrorListener)
				.execute(mActivity, new TypeToken<List<RecordData>>() {
				}.getType());

		// Also queries local monitor records with the same user, type, date and offsets.
		new MonitorRecordDao().queryMonitorData(MyApplication.getInstance().getUserId(),
				0, mStartDate, before, after);

	}

	/**
	 * 获取血压数据监听器
	 */
	private ResponseListener2<List<RecordData>> mResponseListener = new ResponseListener2<List<RecordData>>(this) {
		@SuppressWarnings("deprecation")
		@Override
		public void onResponse(Map<String, String> params, List<RecordData> responses) {
			// 时间轴选择会触发
			// 当控件全部加载完成，同时是按时间轴的监听而不是历史数据的监听
			int dp = 0;
			int sp = 0;
			int ap = 0;
			int rate = 0;
			// Only the first record fills the panel, and only when the date was not opened from a
			// history record.
			if (!mIsHistoryData && responses.size() > 0) {
				// 客户端选择按天周月，当控件全部加载完成，获取复用参数，设置收缩压，舒张压和平均压
				RecordData rd = responses.get(0);
				mTVTime.setText(rd.getRecordTime());
				// value1 is expected in the form systolic/diastolic.
				String[] pr = rd.getValue1().split("/");
				sp = Integer.parseInt(pr[0]);
				dp = Integer.parseInt(pr[1]);
				// The mean is (systolic + 2 × diastolic) / 3 in integer arithmetic; for example,
				// 120/80 gives 280 / 3 = 93.
				ap = (sp + dp * 2) / 3;
				// A pulse value that cannot be parsed leaves the rate at 0.
				try {
					rate = Integer.parseInt(rd.getValue2());
				} catch (Exception e) {
				}
				mTVSystolic.setText(String.valueOf(sp));
				mTVdiastolic.setText(String.valueOf(dp));
				mTVAverage.setText(String.valueOf(ap));
				setBloodPressureState(dp, sp);
			}
			// 清空数据，加载数据
			mBloodPressures.clear();
			// All point lists are cleared before refilling, so points from an earlier range or
			// mode are never mixed in.
			mSystolicPressures.clear();
			mDiastolicPressures.clear();
			mAveragePressures.clear();
			mPulseRates.clear();

			if (responses.size() > 0) {
				mBloodPressures.addAll(responses);
				for (int i = 0; i < responses.size(); i++) {
					// 得到数据，判断按天的的x轴时间是时分，周月的是月日
					RecordData rd = responses.get(i);
					String time = rd.getRecordTime();
					String item = "";
					// Day mode labels points with HH:mm, taken from characters 11–16 of the record
					// time; week and month modes use characters 5–16, which gives MM-dd HH:mm.
					if (mCheckType == 1) {
						item = time.substring(11, 16);
					} else {
						item = time.substring(5, 16);
					}

					String[] pr = rd.getValue1().split("/");

					// 建立收缩压点
					mSystolicPressures.add(new Point(item, Float.parseFloat(pr[0]), mActivity.getResources().getColor(
							R.color.yellow)));
					mDiastolicPressures.add(new Point(item, Float.parseFloat(pr[1]), mActivity.getResources().getColor(
							R.color.blue)));

					// 平均压
					float systolicValue = Float.parseFloat(pr[0]);
					float diastolicValue = Float.parseFloat(pr[1]);
					// This is the same mean formula as above but in floats; for example, 120/80
					// gives about 93.33.
					float averageValue = (systolicValue + diastolicValue * 2) / 3;
					mAveragePressures.add(new Point(item, averageValue, mActivity.getResources().getColor(
							R.color.green)));

					// 脉率
					float pk = 0;
					// An unparsable pulse value is plotted as 0 instead of skipping the point.
					try {
						pk = Float.parseFloat(rd.getValue2());
					} catch (Exception e) {
					}
					Point s = new Point(item, pk, mActivity.getResources().getColor(R.color.red));
					mPulseRates.add(s);
				}
				mLlytHistoryNull.setVisibility(View.GONE); // 如果有数据需要隐藏错误提示
			} else {
				// 控件都加载完成的时候，如果没有收缩压舒张压提示
				requestRemind("暂无数据");
				// With no records, the panel is reset to zeros and an empty time, and
				// requestRemind shows the empty-state text.
				mTVTime.setText("");
				mTVSystolic.setText("0");
				mTVdiastolic.setText("0");
				mTVAverage.setText("0");
			}
			// The chart is rebuilt in both branches, so an empty response draws empty curves.
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}
	};

	private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(this) {
		@Override
		public void onErrorResponse(int statusCode, Map<String, String> params, VolleyError error) {
			// 网络异常等错误消息提醒
			if (statusCode == -1) {
				// Status -1 is reported as a network error and -2 as a timeout; any other status
				// is shown as a general failure.
				requestRemind("网络异常");
			} else if (statusCode == -2) {
				requestRemind("请求超时");
			} else {
				requestRemind("请求失败");
			}
			// The point lists are not cleared on error, so the redraw keeps their earlier contents
			// while requestRemind empties the history list.
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}
	};

	/**
	 * 设置错误信息
	 * 
	 * @param message
	 */
	private void requestRemind(String message) {
		// Shows the message both as a toast and in the empty-state area of the history page.
		ToastUtil.show(mActivity, message, Toast.LENGTH_LONG);
		mErrorRemind.setText(message);
		mLlytHistoryNull.setVisibility(View.VISIBLE);
		// Clearing mBloodPressures empties the history list the next time initChartView rebuilds
		// its adapter.
		mBloodPressures.clear();
	}

	/**
	 * 判断血压状态
	 * 
	 * @param bloodPressureDiastolic
	 *            舒张压
	 * @param bloodPressureSystolic
	 *            收缩压
	 */
	public void setBloodPressureState(int bloodPressureDiastolic, int bloodPressureSystolic) {
		String normalState = "";
		// Normal requires diastolic 60–90 and systolic 90–140, both inclusive; for example, 120/80
		// is normal.
		if (bloodPressureDiastolic >= 60 && bloodPressureSystolic >= 90) {
			if (bloodPressureDiastolic <= 90 && bloodPressureSystolic <= 140) {
				if (bloodPressureDiastolic > 59 && bloodPressureDiastolic < 91 && bloodPressureSystolic > 89
						&& bloodPressureSystolic < 141) {
					normalState = "血压正常";
				}
			} else {
				// High needs diastolic above 94 and systolic above 159. Borderline needs diastolic
				// 91–94 and systolic 141–159. Otherwise a single high value is named. For example,
				// 150/95 fails both pair tests and is labelled high diastolic.
				if (bloodPressureDiastolic > 94 && bloodPressureSystolic > 159) {
					normalState = "高血压";
				} else if (bloodPressureDiastolic > 90 && bloodPressureDiastolic < 95 && bloodPressureSystolic > 140
						&& bloodPressureSystolic < 160) {
					normalState = "临界高血压";
				} else if (bloodPressureDiastolic > 90) {
					normalState = "舒张压偏高";
				} else if (bloodPressureSystolic > 140) {
					normalState = "收缩压偏高";
				}
			}
		} else {
			// Any low value selects this branch, even when the other value is high; for example,
			// systolic 80 with diastolic 100 is labelled low systolic.
			if (bloodPressureDiastolic < 60 && bloodPressureSystolic < 90) {
				normalState = "低血压";
			} else if (bloodPressureSystolic < 90) {
				normalState = "收缩压偏低";
			} else if (bloodPressureDiastolic < 60) {
				normalState = "舒张压偏低";
			}
		}
		// Every path through the branches above assigns a label, so the text is never left empty.
		mTVBooldPressureNormalState.setText(normalState);
	}
}
