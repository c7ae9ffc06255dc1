/*
 * Shows one user's temperature readings for a chosen date as a line chart on one ViewPager page
 * and as a history list on the other, with a header holding the date, the latest time and value,
 * and a status label. The current date (mStartDate) and the day/week/month mode (mCheckType)
 * decide which x-axis labels are built and which date range is asked for. Each request goes to the
 * GetMonitorDataByTimeRange API, and both the success and error listeners close the loading dialog
 * and rebuild the chart. Views only exist after onActivityCreatedProxy runs init, which starts the
 * first day-mode request.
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
import com.meldavel.gravidaedition.adapter.TemperatureDetailAdapter;
import com.meldavel.gravidaedition.adapter.ViewPagerAdapter;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemperatureDetailFragment extends FragmentPageBase implements ViewPager.OnPageChangeListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	/**
	 * Tag for the loading dialog in the child fragment manager; getDataForDB shows it and both
	 * response listeners dismiss it.
	 */
	private final static String ALERT_LOADING_DIALOG = "alert-diagnose-temperature";
	/**
	 * date, time, temperature and temperature state
	 */
	private TextView mTVYTD, mTVTime, mTVTemperature,mTVTemperatureNormalState;
	private ListView mListView;
	private ViewPager mViewPager;
	private ChartView mChartView;
	/**
	 * year month day choose
	 */
	private LinearLayout mCheckMode;
	private TextView mViewMode;
	private ImageView mExpand;// 展开
	/**
	 * stand for temperature view(chart view) and history data
	 */
	List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	/**
	 * view pager
	 */
	List<View> mPageViews = new ArrayList<View>();
	/**
	 * means x coordinate
	 */
	List<String> mXLables = new ArrayList<String>();
	/**
	 * means line chart
	 */
	List<Curve> mCurves = new ArrayList<Curve>();
	/**
	 * points for temperature
	 */
	List<Point> mPoints = new ArrayList<Point>();

	/**
	 * width between two points
	 */
	private int mGridWidth = 50; 
	/**
	 * means temperatures date
	 */
	List<RecordData> mTemperatures = new ArrayList<RecordData>();
	/**
	 * means view mode infor, 1:day, 2:week, 3:month
	 */
	private int mCheckType = 1;
	/**
	 * judge is history data
	 */
	private boolean mIsHistoryData = false;
	/**
	 * start date for every view
	 */
	private String mStartDate;
	/**
	 * now time
	 */
	private String mTime;
	private LinearLayout mLlytHistoryNull;
	private TextView mErrorRemind;
	/**
	 * year month day choose
	 */
	private PopupWindow mPopupWindow;
	private View mView;
	/**
	 * judge is load data
	 */
	private boolean mLoadData = false;
	/**
	 * loading dialog
	 */
	private LoadingDialogFragment mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Kept because init and initViewPager look up every other view through it.
		mView = inflater.inflate(R.layout.fragment_temperature_detail, container, false);
		return mView;
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState)
	{
		super.onActivityCreatedProxy(savedInstanceState);
		// Set before init so that setUserVisibleHint ignores dates that arrive before the views
		// exist.
		mLoadData = true;
		init();
	}

	/**
	 * judge is load data, then set new date
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only after init and only while a "date" argument is still present, so the views are
		// ready and each passed date is applied once.
		if(mLoadData && isVisibleToUser && getArguments() != null && getArguments().getString("date") != null){
			Bundle bundle = getArguments();
			String date = bundle.getString("date");
			boolean isHistoryData = bundle.getBoolean("isHistoryData");
			setData(date, bundle.getString("time"), bundle.getFloat("temperature"), isHistoryData);
			// Clears the date in the arguments so that later visibility changes do not reload the
			// same date.
			bundle.putString("date", null);
		}
	}

	private void init()
	{
		// Created once and reused for every request.
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), false);
		ImageView mYesterday = (ImageView) mView.findViewById(R.id.iv_my_temperature_yesterday);
		ImageView mTomorrow = (ImageView) mView.findViewById(R.id.iv_my_temperature_tomorrow);
		mYesterday.setOnClickListener(this);
		mTomorrow.setOnClickListener(this);
		ViewUtil.setClickEffect(mYesterday);
        ViewUtil.setClickEffect(mTomorrow);
		mTVYTD = (TextView) mView.findViewById(R.id.tv_my_temperature_date);
		mTVTime = (TextView) mView.findViewById(R.id.tv_my_temperature_time);
		mTVTemperature = (TextView) mView.findViewById(R.id.tv_my_temperature);
		mTVTemperatureNormalState = (TextView) mView.findViewById(R.id.tv_my_temperature_is_normal);
		mCheckMode = (LinearLayout) mView.findViewById(R.id.llyt_temperature);
		mViewMode = (TextView) mView.findViewById(R.id.tv_temperature_view_mode);
		mExpand = (ImageView) mView.findViewById(R.id.iv_temperature_expand);
		ViewUtil.setClickEffect(mExpand);
		mExpand.setOnClickListener(this);
		Date date = new Date(System.currentTimeMillis());
		mTime = DateUtil.formatDateTime(date);
		// mStartDate starts as today in yyyy-MM-dd form; every date range and the
		// yesterday/tomorrow steps are counted from it.
		mStartDate = DateUtil.format(date, "yyyy-MM-dd");
        mTVYTD.setText(mStartDate);
		inintRadioButton();
		initViewPager();
	}
	/**
	 * init radiobutton
	 */
	private void inintRadioButton()
	{
		mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_my_temperature_run_chart));
		mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_my_temperature_history_data));
		// Checked before the listeners are attached, so no page switch is triggered while the
		// pager does not exist yet.
		mRadioButtons.get(0).setChecked(true);
		mRadioButtons.get(0).setOnCheckedChangeListener(this);
		mRadioButtons.get(1).setOnCheckedChangeListener(this);
	}

	/**
	 * init view pager
	 */
	private void initViewPager()
	{
		mViewPager = (ViewPager) mView.findViewById(R.id.vp_my_temperature);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Page index 0 is the chart and index 1 is the history list; these match the indexes of
		// mRadioButtons used in onPageSelected.
		mPageViews.add(inflater.inflate(R.layout.vp_chart, null));
		mPageViews.add(inflater.inflate(R.layout.vp_history_data, null));
		mViewPager.setAdapter(new ViewPagerAdapter(mPageViews));
		mViewPager.setOnPageChangeListener(this);
		mChartView = (ChartView) mPageViews.get(0).findViewById(R.id.chart_view);
		TextView unit = (TextView) mPageViews.get(0).findViewById(R.id.tv_vp_unit);
		unit.setText("体温标准 (℃)");
		mListView = (ListView) mPageViews.get(1).findViewById(R.id.list_view);
		mLlytHistoryNull = (LinearLayout) mPageViews.get(1).findViewById(R.id.llyt_history_null);
		mErrorRemind = (TextView) mPageViews.get(1).findViewById(R.id.tv_history_error);
		mChartView.setOnDrawFinishClickListener(new ChartView.OnDrawFinishClickListener() {
			@Override
			public void OnDrawFinishClick(boolean isSelect) {
				// The loading dialog is also closed when the chart reports that its drawing has
				// finished.
				if(isSelect){
					mLoadingDialog.dismissAllowingStateLoss();
				}
			}
		});
		// Called last because it needs the chart and list views found above; it builds the hourly
		// labels and starts the first request.
		checkDay();
	}

	/**
	 * init view
	 */
	private void initChartView()
	{
        // The adapter is rebuilt over mTemperatures on each refresh, so the list shows whatever
        // the last response or error left in it.
        mListView.setAdapter(new TemperatureDetailAdapter(getActivity(), mTemperatures));
		Curve curve = new Curve();
		curve.setLineColor(getActivity().getResources().getColor(R.color.blue));
		curve.setCoords(mPoints);
		// Cleared first so the chart always holds exactly one curve, built over mPoints.
		mCurves.clear();
		mCurves.add(curve);
		mChartView.setData(mCurves, mXLables);
		// The vertical axis runs from 34 to 43 °C in steps of 1.
		mChartView.setLeftMaxValue(43);
		mChartView.setLeftMinValue(34);
		mChartView.setLeftVertSpace(1);
		mChartView.setHortQuantity(2);
		mChartView.setVertQuantity(3);
		mChartView.setHortSpace(mGridWidth);
		mChartView.setLineWidth(2);
		mChartView.setLeftPointColor(Color.RED);
		mChartView.setCurvePointRadiuSize(6);
		mChartView.setLeftAndRightPointRadiuSize(5);
		// initView and createGrid are posted so they run once the view has been laid out, while
		// resetGridView runs at once.
		mChartView.post(new Runnable() {
			@Override
			public void run() {
				mChartView.initView();
				mChartView.createGrid();
			}
		});
		mChartView.resetGridView();
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_my_temperature_yesterday:
				// Fast repeated taps are ignored, so one burst of taps moves the date by only one
				// day.
				if (!ClickUtil.isFastDoubleClick())
				{
		            checkYesterDayData();
				}
				break;
			case R.id.iv_my_temperature_tomorrow:
				if (!ClickUtil.isFastDoubleClick())
				{
		            checkTomorrowData();
				}
				break;
			case R.id.iv_temperature_expand:
				showPopupWindow();
				break;
			case R.id.tv_pop_view_month:
				mViewMode.setText("月");
				mPopupWindow.dismiss();
				mCheckType = 3;
				// For a date that came in as history data, month mode uses the window around it;
				// otherwise it covers the 29 days before it plus the day itself.
				if(mIsHistoryData){
					checkMoth();
				}else{
					checkMonthAndWeek(29);
				}
				break;
			case R.id.tv_pop_view_week:
				mViewMode.setText("周");
		        mPopupWindow.dismiss();
				mCheckType = 2;
		        // Week mode always shows the 6 days before mStartDate plus that day, whether or
		        // not the date is history data.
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
	 * RadioButton change listener
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
			// Unchecked events are skipped, so each switch acts only once, for the button that
			// became checked.
			if (isChecked)
			{
				switch (buttonView.getId())
				{
				case R.id.rbtn_my_temperature_run_chart:
					mViewPager.setCurrentItem(0);
					mCheckMode.setVisibility(View.VISIBLE);
					break;
	
				case R.id.rbtn_my_temperature_history_data:
					mViewPager.setCurrentItem(1);
					mCheckMode.setVisibility(View.GONE);
					break;
	
				default:
					break;
				}
			}
	}

	/**
	 * view pager's listener
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps the radio buttons in step when the user swipes; the resulting checked event sets
		// the same page again and shows or hides the mode selector.
		mRadioButtons.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	
	/**
	 * select by box(年月日选择)
	 */
	private void showPopupWindow()
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_year_month_day_choose, null);
		TextView month = (TextView) contentView.findViewById(R.id.tv_pop_view_month);
		TextView week = (TextView) contentView.findViewById(R.id.tv_pop_view_week);
		TextView day = (TextView) contentView.findViewById(R.id.tv_pop_view_day);
		ViewUtil.setClickEffect(week);
        ViewUtil.setClickEffect(month);
        ViewUtil.setClickEffect(day);
		week.setOnClickListener(this);
		month.setOnClickListener(this);
		day.setOnClickListener(this);
		// A new popup is built on each tap, so mPopupWindow always points to the latest one.
		mPopupWindow = new PopupWindow(contentView, getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_width),ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		// A background is set so that the focusable popup can be closed by touching outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// x places the popup's right edge a fixed margin in from the right side of the screen.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth() - getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_right_size);
		int[] location = new int[2];
		mCheckMode.getLocationInWindow(location);
		// y puts the popup just under the bottom edge of the mode selector.
		mPopupWindow.showAtLocation(mCheckMode, Gravity.NO_GRAVITY, width, location[1] + mCheckMode.getHeight());
	}
	
	/**
	 * month and week for select view
	 * @param days
	 */
	private void checkMonthAndWeek(int days)
	{
		String start = "";
		try {
			start = DateUtil.minusDays(mStartDate, days);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		List<String> date = null;
		try {
			date = DateUtil.getDatesBetween(start, mStartDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		mXLables.clear();
		for (int i = 0; i < date.size(); i++)
		{
			// Characters 5 to 10 of a yyyy-MM-dd date give the "MM-dd" label.
			String substring = date.get(i).substring(5, 10);
			mXLables.add(substring);
		}

		// Adds a trailing empty label, the same as checkDay does.
		mXLables.add("");
		// Asks for the data from `days` days before mStartDate up to mStartDate itself.
		getDataForDB(days, 0);// db

	}
	
	/**
	 * month for select view(for history data)
	 */
	private void checkMoth()
	{
		String late = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
		int daysBeyond = 0;
		try {
			daysBeyond = DateUtil.daysBetween(mStartDate, late);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// daysBeyond is how far mStartDate lies from today. If it is under 15, the window keeps 30
		// days and ends today. For example, with 5 it runs from 25 days before to 5 days after.
		// Otherwise the window runs from 15 days before to 15 days after mStartDate.
		int date_1 = 15 - daysBeyond;
		int year = 15;
		int mouth = 15;
		if (date_1 >= 0)
		{
			if (date_1 == 0)
			{
			} else
			{
				year = date_1 + 15;
				mouth = daysBeyond;
			}
		}
		// put data in list<string>
		String start = "";
		String end = "";
		try {
			start = DateUtil.minusDays(mStartDate, year);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			end = DateUtil.plusDays(mStartDate, mouth);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		List<String> date = null;
		try {
			date = DateUtil.getDatesBetween(start, end);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mXLables.clear();
		for (int i = 0; i < date.size(); i++)
		{
			String substring = date.get(i).substring(5, 10);
			mXLables.add(substring);
		}
		mXLables.add("");
		// The same before/after counts that set the labels also set the request range.
		getDataForDB(year, mouth);// db
	}

	
	/**
	 * hours of one day
	 */
	private void checkDay()
	{
		mXLables.clear();
		// Nine hourly labels, 00:00 to 24:00 in steps of 3 hours, followed by an empty label.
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
		// The chart is reset to the new labels right away, before the request returns.
		initChartView();
		getDataForDB(0, 0);// db
	}

	private void checkYesterDayData(){
		try {
			// If the date cannot be parsed, mStartDate stays as it is and the same range is loaded
			// again.
			mStartDate = DateUtil.minusDays(mStartDate, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        mTVYTD.setText(mStartDate);
        // Days reached by stepping are not history data, so month mode uses the trailing window
        // and the response fills the latest-reading header.
        mIsHistoryData = false;
		checkMode();
	}
	
	private void checkTomorrowData(){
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
	 * different mode could check this, day, week, month
	 */
	private void checkMode(){
		// Reloads the current date using whichever mode was last chosen from the popup.
		switch (mCheckType) {
			case 1:
				checkDay();
			break;
			case 2:
		        checkMonthAndWeek(6);
	        break;
			case 3:
				if(mIsHistoryData){
					checkMoth();
				}else{
			        checkMonthAndWeek(29);
				}
			break;
		default:
			break;
		}
	}
	
	/**
	 * dismiss pop when back clicked
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Consumes the back press only when a popup is showing; otherwise it returns false and the
		// event is left to others.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			ret = true;
		}
		return ret;
	}

	public void setData(String date, String time, float temperature, boolean isHistoryData)
	{
		// An empty or null date is ignored and nothing is reloaded.
		if(!TextUtils.isEmpty(date)){
	        mStartDate = date;
	        mIsHistoryData = isHistoryData;
	        mTVYTD.setText(mStartDate);
	        if(isHistoryData){
		    	mTVTime.setText(time);
				// A value of 0 shows "0.0" and leaves the status label as it was.
				if(temperature == 0){
					mTVTemperature.setText("0.0");
				}else{
					mTVTemperature.setText(String.valueOf(temperature));
					setTemperatureState(temperature);
				}
	        }
	        // For data that is not history data, the time and value in the header are filled later
	        // from the first record of the response.
	        checkMode();
		}
	}

	/**
	 * Fills the list and the chart points from the response, updates the header when the data is
	 * not history data, then closes the dialog and redraws.
	 */
	private ResponseListener2<List<RecordData>> mResponseListener = new ResponseListener2<List<RecordData>>(this) {
		@Override
		public void onResponse(Map<String, String> headers, List<RecordData> response) {
            // The first record is taken as the reading shown; a value that cannot be parsed still
            // shows as text, only without a status label.
            if (!mIsHistoryData && response.size() > 0)
			{
                RecordData readTemperature = response.get(0);
                mTVTime.setText(readTemperature.getRecordTime());
                String temperature = readTemperature.getValue1();
                mTVTemperature.setText(temperature);
                if(TextUtils.isEmpty(temperature)){
                	mTVTemperature.setText("0.0");
                }else{
                	mTVTemperature.setText(String.valueOf(temperature));
                	try {
        				setTemperatureState(Float.parseFloat(temperature));
                	} catch (NumberFormatException e) {
                	}
                }
			}
            mTemperatures.clear();
            mPoints.clear();
            // Every record goes to the list, but a record whose value1 is empty or not a number
            // gets no chart point.
            if(response.size() > 0){
                mTemperatures.addAll(response);
    			for (int i = 0; i < response.size(); i++)
    			{
                    RecordData bloodPressure = response.get(i);
    				String time = bloodPressure.getRecordTime();
    				String substring = "";
					if(mCheckType == 1){
    					// In day mode the x key is the HH:mm part of the record time; in other
    					// modes it is MM-dd HH:mm (characters 5 to 16).
    					substring = time.substring(11,16);
    					
    				}else{
    					substring = time.substring(5,16);
    				}
					if(TextUtils.isEmpty(bloodPressure.getValue1())){
						continue;
					}
					try {
						mPoints.add(new Point(substring, Float.parseFloat(bloodPressure.getValue1()), getActivity().getResources().getColor(com.meldavel.gravidaedition.R.color.blue)));
					} catch (NumberFormatException e) {
					}
    			}
    			// The empty-data panel is hidden only when the response has at least one record.
    			mLlytHistoryNull.setVisibility(View.GONE);
            }else{
        		// An empty response shows the "no data" message and clears the time and value in
        		// the header.
        		requestRemind("暂无数据");
                mTVTime.setText("");
                mTVTemperature.setText("0.0");
            }
			// Closes the dialog and then redraws the chart with the points just built.
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}
	};
	
	/**
	 * Shows an error message by error code, then closes the dialog and redraws; mPoints is not
	 * cleared here, so the chart keeps the points of the previous response while the list is
	 * emptied.
	 */
	private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(this) {
		@Override
		public void onErrorResponse(int errorCode, Map<String, String> headers,
				VolleyError error) {
			// -1: network error, -2: timeout
			if (errorCode == -1)
			{
				requestRemind("网络异常");
			} else if (errorCode == -2)
			{
				requestRemind("请求超时");
			} else
			{
				requestRemind("请求失败");
			}
			mLoadingDialog.dismissAllowingStateLoss();
			initChartView();
		}
	};
	
	/**
	 * for history data and chart view
	 * @param start
	 * @param end
	 */
	private void getDataForDB(int start, int end)
	{
		// The dialog stays visible until a response, an error or the chart's draw-finish callback
		// closes it.
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "请稍等...");
		String startTime = "";
		String endTime = "";
		try {
			// The range runs from `start` days before mStartDate to `end` days after it; day mode
			// passes 0 and 0, so both ends equal mStartDate.
			startTime = DateUtil.minusDays(mStartDate, start);
			endTime = DateUtil.plusDays(mStartDate, end);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// request
		Map<String, String> params = new HashMap<String, String>();
		params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
		params.put("monitorType", String.valueOf(3));
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		
		// The request is sent without caching, so each mode or date change fetches fresh data.
		new VolleyRequestBuilder<List<RecordData>>()
		.url(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByTimeRange"))
		.header(RequestParams.getCommonHeaders())
		.params(RequestParams.encodeParams(params))
		.cache(false)
		.listener(mResponseListener)
		.errorListener(mResponseErrorListener)
		.execute(mActivity, new TypeToken<List<RecordData>>(){}.getType());	
	}
	
	/**
	 * Shows the message as a toast and in the history page's empty panel, and empties the list
	 * data.
	 */
	private void requestRemind(String str){
		ToastUtil.show(mActivity, str, Toast.LENGTH_SHORT);
		mErrorRemind.setText(str);
		mLlytHistoryNull.setVisibility(View.VISIBLE);
		mTemperatures.clear();
	}
	/**
	 * The branches are checked in order, so overlapping bounds go to the first one that matches.
	 * For example, 35.95 counts as low, 37.4 as low fever, 38.1 as moderate fever and 41.1 as very
	 * high fever. A value that matches no branch (NaN) leaves the label empty.
	 */
	public void setTemperatureState(float temperature){
		String state = "";
		if(temperature < 36){
			state = "偏低";
		}else if(temperature > 35.9f && temperature < 37.4f){
			state = "正常";
		}else if(temperature > 37.3f && temperature < 38.1f){
			state = "低热";
		}else if(temperature > 38 && temperature < 39.1f){
			state = "中等热度";
		}else if(temperature > 39 && temperature < 41.1f){
			state = "高热";
		}else if(temperature > 41){
			state = "超高热";
		}
		mTVTemperatureNormalState.setText(state);
	}
}
