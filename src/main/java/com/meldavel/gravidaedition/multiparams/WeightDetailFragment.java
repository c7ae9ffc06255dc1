/*
 * Shows the user's weight records for a chosen date on two pages of a ViewPager, a chart and a
 * history list, kept in step with a pair of radio buttons. The date string mStartDate and the view
 * mode mCheckType (day, week or month) decide the x-axis labels in mXLables and the date range
 * that getDataForDB requests from the server. The response listener fills mWeights and mPoints,
 * updates the summary text views and redraws through initChartView, which hands those shared lists
 * to ChartView and the list adapter. Loading waits until onActivityCreatedProxy sets mLoadData, so
 * arguments passed earlier are applied on the first visible call to setUserVisibleHint.
 */
package com.meldavel.gravidaedition.multiparams;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.meldavel.gravidaedition.adapter.ViewPagerAdapter;
import com.meldavel.gravidaedition.adapter.WeightDetailAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.Point;
import com.meldavel.gravidaedition.entity.RecordData;
import com.meldavel.gravidaedition.view.ChartView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightDetailFragment extends FragmentPageBase implements ViewPager.OnPageChangeListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Tag under which the loading dialog is shown in the child fragment manager.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-weight";
	private View mView;

	private TextView mTVYTD;// 日期
	private TextView mTVTime;// 时间
	private TextView mTVAddWeight;// 增加重量
	private TextView mTVMBIValue;// MBI
	private TextView mTVWeight;// 体重
	private TextView mViewMode;// 查看模式
	private ImageView mExpand;// 伸缩

	private ViewPager mViewPager;// ViewPager------加载到内容区
	private ListView mListView;// 历史数据
	private ChartView mChartView;// 画图
	private LinearLayout mLlytHistoryNull;
	private TextView mErrorRemind;
	private LinearLayout mCheckMode;
	private PopupWindow mPopupWindow;// 弹出窗口指针

	/**
	 * Shared with ChartView through setData; every mode method clears and refills it before a
	 * request and ends it with one blank label.
	 */
	ArrayList<String> mXLables = new ArrayList<String>();// X轴显示的数据
	ArrayList<Curve> mCurves = new ArrayList<Curve>();// 画线的数据
	/**
	 * Points of the single curve; refilled from each response and cleared on error before the
	 * chart is redrawn.
	 */
	ArrayList<Point> mPoints = new ArrayList<Point>();// 画点的数据
	private int mGridWidth = 50;// 网格的水平间距

	List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	List<View> mPageViews = new ArrayList<View>();
	/**
	 * The same list instance is handed to WeightDetailAdapter, so clearing or filling it changes
	 * what the history list shows.
	 */
	List<RecordData> mWeights = new ArrayList<RecordData>();// 接口返回的数据

	/**
	 * Date in yyyy-MM-dd form that anchors every query range; shifted by the previous/next buttons
	 * and replaced by setData.
	 */
	private String mStartDate;// 记录日期
	private String mTime;// 系统时间

	/**
	 * Also decides how response times are cut into point labels: the time part in day mode,
	 * month-day plus time otherwise.
	 */
	private int mCheckType = 1;// 查看模式：1==日，2==周，3==月
	/**
	 * When true, month mode uses the window built by checkMoth and the response listener leaves
	 * the summary views as setData set them.
	 */
	private boolean mIsHistoryData = false;
	/**
	 * Guards setUserVisibleHint, which can be called before the views are bound.
	 */
	private boolean mLoadData = false;// 是否到了数据加载的时机
	private LoadingDialogFragment mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_weight_detail, container,
				false);
		return mView;
	}

	/**
	 * init must run before any data is applied; if the page is already visible, calling
	 * setUserVisibleHint again applies pending arguments now that mLoadData is set.
	 */
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		mLoadData = true;
		init();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	/**
	 * Reads the date, time, weight, BMI and history flag from the arguments only while loaded and
	 * visible; the date is nulled after use so later visibility changes skip this block.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (mLoadData && isVisibleToUser) {// 到了数据加载的时机，当前为可见状态
			Bundle bundle = getArguments();
			if (bundle != null && bundle.getString("date") != null) {
				String date = bundle.getString("date");// 传入的日期信息
				String time = bundle.getString("time");
				boolean isHistoryData = bundle.getBoolean("isHistoryData");
				float weight = bundle.getFloat("weight");
				float bmi = bundle.getFloat("bmi");
				setData(date, time, weight, bmi, isHistoryData);
				bundle.putString("date", null);// 清空Bundle数据，防止重新创建后获取到重复数据
			}
		}
	}

	/**
	 * Builds the loading dialog, binds header views and listeners and sets mStartDate to today;
	 * initViewPager ends in checkDay, which sends the first request for today.
	 */
	private void init() {
		mLoadingDialog = LoadingDialogFragment.newInstance(
				new BallSpinFadeLoaderIndicator(), "",
				getResources().getColor(R.color.head_bgcolor),
				mActivity.getResources()
						.getDimensionPixelSize(R.dimen.dp_60), false);
		ImageView yesterdayTV = (ImageView) mView
				.findViewById(R.id.iv_my_weight_yesterday);// 前一天
		ImageView tomorrowTV = (ImageView) mView
				.findViewById(R.id.iv_my_weight_tomorrow);// 后一天

		yesterdayTV.setOnClickListener(this);
		tomorrowTV.setOnClickListener(this);
		ViewUtil.addTouchEffect(yesterdayTV);
		ViewUtil.addTouchEffect(tomorrowTV);

		mTVYTD = (TextView) mView.findViewById(R.id.tv_my_weight_date);
		mTVTime = (TextView) mView.findViewById(R.id.tv_my_weight_time);
		mTVAddWeight = (TextView) mView
				.findViewById(R.id.tv_my_weight_pregnancy_add);
		mTVWeight = (TextView) mView.findViewById(R.id.tv_my_weight);
		mTVMBIValue = (TextView) mView.findViewById(R.id.tv_my_weight_bmi_normal);
		mCheckMode = (LinearLayout) mView.findViewById(R.id.llyt_weight);
		mViewMode = (TextView) mView.findViewById(R.id.tv_weight_view_mode);
		mExpand = (ImageView) mView.findViewById(R.id.iv_weight_expand);

		ViewUtil.addTouchEffect(mExpand);
		mExpand.setOnClickListener(this);

		Date now = new Date(System.currentTimeMillis());// 当前时间
		mStartDate = DateUtil.formatDate(now, "yyyy-MM-dd");// 当前日期
		mTime = DateUtil.formatTime(now);// 当前时间

		mTVYTD.setText(mStartDate);// 设置默认日期为当前日期
		/* 处理RadioButton */
		inintRadioButton();

		/* 处理ViewPager内容部分的切换 */
		initViewPager();
	}

	/**
	 * Index 0 is the chart button and index 1 the history button, matching the page order that
	 * onPageSelected relies on; the first button is checked before listeners are attached, so no
	 * callback fires during setup.
	 */
	private void inintRadioButton() {
		mRadioButtons.add((RadioButton) mView
				.findViewById(R.id.rbtn_my_weight_run_chart));
		mRadioButtons.add((RadioButton) mView
				.findViewById(R.id.rbtn_my_weight_history_data));

		mRadioButtons.get(0).setChecked(true);// 初始化时选中运行图
		mRadioButtons.get(0).setOnCheckedChangeListener(this);
		mRadioButtons.get(1).setOnCheckedChangeListener(this);
	}

	/**
	 * Page 0 holds the chart and page 1 the history list with its empty-state views; the chart's
	 * draw-finish callback closes the loading dialog.
	 */
	private void initViewPager() {
		/* 内容部分的滑动切换 */
		mViewPager = (ViewPager) mView.findViewById(R.id.vp_my_weight);

		// 初始化View
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mPageViews.add(inflater.inflate(R.layout.vp_chart, null));
		mPageViews.add(inflater.inflate(R.layout.vp_history_data, null));

		// 设置ViewPager适配器
		mViewPager.setAdapter(new ViewPagerAdapter(mPageViews));
		mViewPager.setOnPageChangeListener(this);

		// 实例化各子View部件
		mChartView = (ChartView) mPageViews.get(0).findViewById(R.id.chart_view);
		mListView = (ListView) mPageViews.get(1).findViewById(R.id.list_view);
		mLlytHistoryNull=(LinearLayout) mPageViews.get(1).findViewById(R.id.llyt_history_null);
		mErrorRemind=(TextView) mPageViews.get(1).findViewById(R.id.tv_history_error);
		mChartView
				.setOnDrawFinishClickListener(new ChartView.OnDrawFinishClickListener() {
					@Override
					public void OnDrawFinishClick(boolean is_Finish) {
						if (is_Finish) {
							mLoadingDialog.dismissAllowingStateLoss();//隐藏进度条
						}
					}
				});

		checkDay();// 默认为日模式
	}

	/**
	 * 函数说明：各种属性赋值，初始化绘图区域大小，网格的线条总数，画点画线，点的个数，数据集及线条颜色
	 */
	private void initChartView() {
		// Rebinds the adapter, wraps mPoints in one blue curve and gives the chart a fixed 0 to
		// 100 left axis in steps of 10. Grid sizing is deferred with post so it runs on a later
		// pass of the UI thread, while the other settings apply immediately.
		mListView.setAdapter(new WeightDetailAdapter(getActivity(), mWeights));// 历史数据

		Curve curve1 = new Curve();
		curve1.setLineColor(getActivity().getResources().getColor(R.color.blue));// 线条颜色
		curve1.setCoords(mPoints);

		// Cleared first so repeated calls keep exactly one curve.
		mCurves.clear();
		mCurves.add(curve1);

		mChartView.setData(mCurves, mXLables);
		mChartView.setLeftMaxValue(100);// 左边Y轴终点坐标值
		mChartView.setLeftMinValue(0);// 左边Y轴起点坐标值
		mChartView.setLeftVertSpace(10);// 左边Y轴值间隔
		mChartView.setHortQuantity(2);// 网格的水平线条总数
		mChartView.setVertQuantity(3);// 网格的垂直线条总数
		mChartView.setHortSpace(mGridWidth);// 网格的水平间距（一个网格的宽度）
		mChartView.setLineWidth(2);// 设置网格的线条宽度
		mChartView.setLeftPointColor(Color.RED);// 设置点的颜色。
		mChartView.post(new Runnable() {
					@Override
					public void run() {
						mChartView.initView();// 计算绘图区大小
						mChartView.createGrid();// 生成网格。
					}
				});
		mChartView.setCurvePointRadiuSize(6f);
		mChartView.setLeftAndRightPointRadiuSize(5);
		mChartView.resetGridView();
	}

	// ///////////////////////////// 点击事件////////////////////
	/**
	 * 选择运行图或者历史数据
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the mode selector is hidden while the history page
		// is shown.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbtn_my_weight_run_chart:
				mViewPager.setCurrentItem(0);// 跳转到图
				mCheckMode.setVisibility(View.VISIBLE);
				break;
			case R.id.rbtn_my_weight_history_data:// 跳转到列表
				mViewPager.setCurrentItem(1);
				mCheckMode.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Swiping keeps the radio buttons in step, since the page position equals the index in
	 * mRadioButtons.
	 */
	@Override
	public void onPageSelected(int arg0) {
		// 页卡切换
		mRadioButtons.get(arg0).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Arrow clicks that ClickUtil reports as fast are dropped. Popup items close the popup,
		// store the mode (1 day, 2 week, 3 month) and reload; month uses checkMoth only for a
		// history record.
		switch (v.getId()) {
		case R.id.iv_my_weight_yesterday:
			if (!ClickUtil.isFastClick()) {
				checkYesterDayData();// 查看前一天的数据
			}
			break;
		case R.id.iv_my_weight_tomorrow:
			if (!ClickUtil.isFastClick()) {
				checkTomorrowData();// 查看后一天的数据
			}
			break;
		case R.id.iv_weight_expand:
			showPopupWindow();// 展开标题栏下拉列表
			break;
		case R.id.tv_pop_view_month:
			mViewMode.setText("月");
			mPopupWindow.dismiss();
			mCheckType = 3;
			if(mIsHistoryData){
				checkMoth();
			}else{
				// Requests the 29 days before mStartDate up to mStartDate.
				checkMonthAndWeek(29);// 月
			}			
			break;
		case R.id.tv_pop_view_week:
			mViewMode.setText("周");
			mPopupWindow.dismiss();
			mCheckType = 2;
			// Requests the 6 days before mStartDate up to mStartDate.
			checkMonthAndWeek(6);// 周
			break;
		case R.id.tv_pop_view_day:
			mViewMode.setText("日");
			mPopupWindow.dismiss();
			mCheckType = 1;
			checkDay();
			break;
		}
	}

	/**
	 * 函数说明：显示下拉列表界面
	 */
	private void showPopupWindow() {
		// Builds a new popup on each open with this fragment as click listener; focusable with a
		// background drawable so touches outside it close it.
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_view_year_month_day_choose, null);
		TextView tvMonth = (TextView) contentView
				.findViewById(R.id.tv_pop_view_month);
		TextView tvWeek = (TextView) contentView
				.findViewById(R.id.tv_pop_view_week);
		TextView tvDay = (TextView) contentView
				.findViewById(R.id.tv_pop_view_day);

		ViewUtil.addTouchEffect(tvWeek);
		ViewUtil.addTouchEffect(tvMonth);
		ViewUtil.addTouchEffect(tvDay);

		tvWeek.setOnClickListener(this);
		tvMonth.setOnClickListener(this);
		tvDay.setOnClickListener(this);

		mPopupWindow = new PopupWindow(contentView, getActivity()
				.getResources().getInteger(
						R.integer.year_month_day_popwindow_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Right-aligns the popup: for a display width of 1080, popup width 300 and right margin
		// 20, xPos is 760.
		int xPos = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth()
				- mPopupWindow.getWidth()
				- getActivity().getResources().getInteger(
						R.integer.year_month_day_popwindow_right_size);// 还有margin,还要根据右边的距离减去自己的宽实现右对齐
		// 显示的Y坐标
		int yPos[] = new int[2];// 得到选择框底部的Y坐标(xyPos[1]):
		// getLocationInWindow stores y in index 1; adding the selector's height places the popup
		// just below it, and gravity 0 takes both values from the window's top-left.
		mCheckMode.getLocationInWindow(yPos);
		int yAxis = yPos[1] + mCheckMode.getHeight();
		mPopupWindow.showAtLocation(mCheckMode, 0, xPos, yAxis);
	}

	/**
	 * 函数说明：月，周
	 * 
	 * @param daysBetween
	 */
	@SuppressWarnings("deprecation")
	private void checkMonthAndWeek(int daysBetween) {
		// Labels each date from mStartDate minus daysBetween to mStartDate as MM-dd, cut from the
		// yyyy-MM-dd string by substring(5, 10), then requests that range with no days after
		// mStartDate.
		List<String> days = null;// 日期
		mXLables.clear();
		String startTime = null;// 开始时间
		try {
			startTime = DateUtil.minusDays(mStartDate, daysBetween);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			days = DateUtil.getDatesBetween(startTime, mStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int daysSize = days.size();
		for (int i = 0; i < daysSize; i++) {
			String date = days.get(i).substring(5, 10);
			mXLables.add(date);
		}
		mXLables.add("");
		getDataForDB(daysBetween, 0);// 得到从数据库中取出来的数据
	}

	/**
	 * 函数说明：月(查看历史数据)
	 */
	@SuppressWarnings("deprecation")
	private void checkMoth() {
		// Builds a window around mStartDate, 15 days before and 15 after by default, with d taken
		// from DateUtil.daysBetween(mStartDate, today).
		List<String> days = null;// 日期
		String sDate = "";
		String eDate = "";
		int endDays = 15;
		int startDays = 15;
		String currentDate=DateUtil.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");//当前系统时间
		int daysBetween=0;//当前时间距离记录时间的天数
		try {
			daysBetween=DateUtil.daysBetween(mStartDate, currentDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// True only when d is below 15; then the end offset becomes d and the start offset 30
		// minus d, so d = 5 gives 25 days back and 5 forward, 30 days in all.
		if((startDays-daysBetween)>=0&&(startDays-daysBetween)!=0){
			endDays=daysBetween;
			startDays=(startDays-daysBetween)+15;
		}
		try {
			sDate = DateUtil.minusDays(mStartDate, startDays);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			eDate = DateUtil.plusDays(mStartDate, endDays);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			days = DateUtil.getDatesBetween(sDate, eDate);// 取出查看月的日期
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mXLables.clear();
		int daysSize = days.size();
		for (int i = 0; i < daysSize; i++) {
			String date = days.get(i).substring(5, 10);
			mXLables.add(date);
		}
		mXLables.add("");
		// Passes the same offsets so the request covers the labelled range.
		getDataForDB(startDays, endDays);// 得到从数据库中取出来的数据
	}

	/**
	 * 函数说明：日，显示日(24小时制) 一天24小时，每隔3小时取一次点，分成8个点
	 */
	private void checkDay() {
		// Nine fixed labels three hours apart; the chart is cleared before requesting mStartDate
		// alone with offsets 0 and 0.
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
		mXLables.add(""); // 用于中断画网格

		initChartView();// 清理画布
		getDataForDB(0, 0);
	}

	/**
	 * 函数说明：点击前一天
	 */
	private void checkYesterDayData() {
		// A parse failure leaves mStartDate unchanged. The history flag is cleared so the response
		// refreshes the summary and month mode uses the 30-day range.
		try {
			mStartDate = DateUtil.minusDays(mStartDate, 1);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		mTVYTD.setText(mStartDate);// 显示所查看的日期。
		mIsHistoryData = false;
		checkMode();
	}

	/**
	 * 函数说明：点击后一天
	 */
	private void checkTomorrowData() {
		// Same as the previous-day step, one day forward.
		try {
			mStartDate = DateUtil.plusDays(mStartDate, 1);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		mTVYTD.setText(mStartDate);
		mIsHistoryData = false;
		checkMode();
	}

	/**
	 * 函数说明：点击前一天或后一天以后所展示的视图模式
	 */
	private void checkMode() {
		// Re-runs the current mode for the new date; a mode outside 1 to 3 does nothing.
		switch (mCheckType) {
		case 1:
			checkDay();// 日
			break;
		case 2:
			checkMonthAndWeek(6);// 周
			break;
		case 3:
			if(mIsHistoryData){
				checkMoth();
			}else{
				checkMonthAndWeek(29);// 月
			}			
			break;
		}
	}

	/**
	 * 如果popupwindow正在显示的时候，按返回键，则popupwindow消失
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes back only while the popup is open; otherwise the event is reported as
		// unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 函数说明：设置日期
	 * 
	 * @param date
	 */
	public void setData(String date, String time, float weight, float bmi,
			boolean isHistoryData) {
		// A null or empty date is ignored. For a history record the passed time, weight and BMI
		// are shown directly because the response listener skips the summary in that case;
		// checkMode then loads the range.
		if (!TextUtils.isEmpty(date)) {
			mStartDate = date;// 初始化日期
			mIsHistoryData = isHistoryData;

			mTVYTD.setText(mStartDate);
			if(isHistoryData){
				mTVTime.setText(time);
				if (mIsHistoryData) {
					mTVAddWeight.setText("");
				}
				mTVWeight.setText(String.valueOf(weight));
				setBmi(bmi);
			}
			checkMode();
		}
	}

	/**
	 * 函数说明：得到数据库中取得的数据 startDays:开始距开始日期的天数 endDays:结束日期距开始日期的天数
	 */
	@SuppressWarnings("serial")
	private void getDataForDB(int startDays, int endDays) {
		// Dismissed by the response or error listener, or by the chart's draw-finish callback.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG,"请稍等...");//启动进度条
		String startTime = "";
		String endTime = "";
		// If minusDays fails both times stay empty; if only plusDays fails, endTime stays empty;
		// either way the request is still sent.
		try {
			startTime = DateUtil.minusDays(mStartDate, startDays);
			endTime = DateUtil.plusDays(mStartDate, endDays);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("gravidaId",
				String.valueOf(MyApplication.getInstance().getGravidaId()));
		map.put("monitorUserId",
				String.valueOf(MyApplication.getInstance().getUserId()));
		map.put("monitorType", String.valueOf(2));
		map.put("startTime", startTime);// 查询开始时间
		map.put("endTime", endTime);// 查询结束时间

		new VolleyRequestBuilder<List<RecordData>>()
				.url(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByTimeRange"))
				.headers(RequestParams.create())
				.body(RequestParams.create(map))
				.cache(false)
				.listener(mResponseListener)
				.errorListener(mResponseErrorListener)
				.execute(mActivity, new TypeToken<List<RecordData>>() {
				}.getType());
		
	}
	/**
	 * For a normal record the first result fills the header: date from the first 10 characters of
	 * recordTime, weight from value1, BMI from value2; with no results the header resets to zero.
	 * Every result then becomes a chart point.
	 */
	private ResponseListener2<List<RecordData>> mResponseListener = new ResponseListener2<List<RecordData>>(this) {

		@Override
		public void onResponse(Map<String, String> headers, List<RecordData> t) {
			String addWeight="";
			if(!mIsHistoryData){//非历史记录
				if(t.size()>0){
					RecordData data=t.get(0);
					String recordTime=data.getRecordTime();
					mTVYTD.setText(recordTime.substring(0, 10));// 日期
					mTVTime.setText(recordTime);// 时间
					float weight=Float.parseFloat(data.getValue1());
					float bmi=Float.parseFloat(data.getValue2());
					mTVWeight.setText(String.valueOf(weight));// 体重
					setBmi(bmi);
					mTVAddWeight.setText("");// 增加体重
				}else{
					mTVAddWeight.setText("");// 增加体重
					mTVMBIValue.setText("BMI: 0.0");// MBI
					mTVWeight.setText("0.0");//体重
					mTVTime.setText("");//时间
				}
			}
			mWeights.clear();// 清空接口数据
			mPoints.clear();// 清空点

			if (t.size() > 0) {
				mWeights.addAll(t);// 加接口数据
				for (int i = 0; i < t.size(); i++) {
					RecordData data = t.get(i);
					String recordTime=data.getRecordTime();
					String time = "";
					if (mCheckType == 1) {
						// Characters 11 to 16 give the HH:mm part of a yyyy-MM-dd HH:mm time; 5 to
						// 16 give MM-dd HH:mm.
						time = recordTime.substring(11,16);
					} else {
						time = recordTime.substring(5, 16);
					}
					float weight=Float.parseFloat(data.getValue1());
					mPoints.add(new Point(time,weight, getActivity().getResources().getColor(
							R.color.blue)));// 体重曲线的点
				}
				if(t.size()>1&&!mIsHistoryData){
					RecordData first=t.get(0);//第一条数据
					RecordData second=t.get(1);//得到第二条数据
					float weightF=Float.parseFloat(first.getValue1());
					float weightS=Float.parseFloat(second.getValue1());
					// Second minus first, one decimal: 60.0 then 61.5 shows 已增加1.5kg, 62.0 then
					// 61.5 shows 已减少0.5kg, and equal weights go to the decrease branch as
					// 已减少0.0kg.
					float addw=weightS-weightF;
					if(addw>0){
						DecimalFormat df = new DecimalFormat("0.0");
						String text =df.format(addw);
						addWeight="已增加"+text+"kg";
						mTVAddWeight.setText(addWeight);
					}else{
						DecimalFormat df = new DecimalFormat("0.0");
						String text =df.format(Math.abs(addw));
						addWeight="已减少"+text+"kg";
						mTVAddWeight.setText(addWeight);
					}
				}
				mLlytHistoryNull.setVisibility(View.GONE);
				
			} else {// 没有数据
				requestRemind("暂无数据");
			}
			// Dismissed here as well, so the dialog closes even when nothing is drawn.
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}

		
	};
	/**
	 * The error type picks the message; points are cleared and the chart is redrawn empty.
	 */
	private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(this) {

		@Override
		public void onError(int errorType, Map<String, String> headers,VolleyError error) {
			if (errorType == -1) {
				requestRemind("网络异常");
			} else if (errorType == -2) {
				requestRemind("请求超时");
			} else {
				requestRemind("请求失败");
			}
			mPoints.clear();// 清空点
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}
	};

	/**
	 * 函数说明：返回失败时提示文本
	 * 
	 * @param error
	 */
	private void requestRemind(String error) {
		// Shows a toast and the empty-state text, and clears mWeights so the list is empty after
		// the next initChartView.
		ToastUtil.show(mActivity, error, Toast.LENGTH_SHORT);
		mErrorRemind.setText(error);
		mLlytHistoryNull.setVisibility(View.VISIBLE);
		mWeights.clear();
	}

	/**
	 * bmi
	 * 
	 * @param value
	 */
	public void setBmi(float value) {
		// Branches are tested in order: nonzero below 18.5 is 偏瘦, then below 24 正常, below 28 偏胖,
		// 28 and above 肥胖, and exactly 0 prints 0.0 alone; 22.0 gives BMI: 22.0 (正常).
		String bmi = "";
		if (value != 0.0f && value < 18.5f) {
			bmi = String.valueOf(value) + " (偏瘦)";
		} else if (value > 18.4f && value < 24f) {
			bmi = String.valueOf(value) + " (正常)";
		} else if (value > 23.9f && value < 28f) {
			bmi = String.valueOf(value) + " (偏胖)";
		} else if (value == 28.0f || value > 28f) {
			bmi = String.valueOf(value) + " (肥胖)";
		} else if (value == 0.0f) {
			bmi = "0.0";
		}
		mTVMBIValue.setText("BMI: " + bmi);
	}
}
