/*
 * Shows one user's blood-sugar records for a chosen day, week or month, as a multi-curve chart on
 * one ViewPager page and as a list on the other. mStartDate is the anchor date: the arrow buttons,
 * the day/week/month popup and setData each change it or the mode, then checkMode rebuilds the
 * x-axis labels and calls getDataForDB for a date range around it. The response listener sorts
 * records by their value1 code into seven point lists, shows the latest value per code in the
 * header text views, and calls initChartView to rebuild the curves and list adapter. init must run
 * before any of this, because every path touches views and the loading dialog that init creates.
 */
package com.meldavel.gravidaedition.multiparams;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.meldavel.gravidaedition.adapter.BloodSugarDetailAdapter;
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血糖详情
 */
public class BloodSugarDetailFragment extends FragmentPageBase implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View mView;
    private ViewPager mViewPager;
    private TextView mTVYTD;
    private ChartView mChartView;
    private TextView mTVBreakFastBefor;
    private TextView mTVBreakFastAfter;
    private TextView mTVLunchBefor;
    private TextView mTVLunchAfter;
    private TextView mTVDinnerBefor;
    private TextView mTVDinnerAfter;
    private TextView mTVTemp;
    private ImageView mExpand;
    private LinearLayout mCheckMode;
    private TextView mViewMode;
    private PopupWindow mPopupWindow;
    /**
     * Anchor date as a yyyy-MM-dd string; every range and label set is computed from it by
     * DateUtil offsets.
     */
    private String mStartDate;
    private String mTime;
    private LinearLayout mLlytHistoryNull;
    private ListView mListView;
    private TextView mErrorRemind;
    private int[] mColors;

    /**
     * Index 0 is the chart radio button and index 1 the history one, matching the page indexes in
     * mPageViews, which onPageSelected relies on.
     */
    ArrayList<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
    /**
     * Page 0 holds the chart and page 1 holds the history list; initViewPager looks up views by
     * these indexes.
     */
    ArrayList<View> mPageViews = new ArrayList<View>();
    ArrayList<String> mTemps = new ArrayList<String>();
    /**
     * X-axis labels handed to the chart; each mode clears and refills it, always ending with one
     * blank entry.
     */
    ArrayList<String> mXLables = new ArrayList<String>();

    /**
     * Rebuilt by initChartView with seven curves in the order breakfast before/after, lunch
     * before/after, dinner before/after, temp.
     */
    ArrayList<Curve> mCurves = new ArrayList<Curve>();
    /**
     * One list per value1 code 1 to 7; the response listener clears and refills them, and
     * initChartView wraps each in a curve.
     */
    List<Point> mBreakFastBeforPoints = new ArrayList<Point>();
    List<Point> mBreakFastAfterPoints = new ArrayList<Point>();
    List<Point> mLunchBeforPoints = new ArrayList<Point>();
    List<Point> mLunchAfterPoints = new ArrayList<Point>();
    List<Point> mDinnerBeforPoints = new ArrayList<Point>();
    List<Point> mDinnerAfterPoints = new ArrayList<Point>();
    List<Point> mTempPoints = new ArrayList<Point>();
    /**
     * Passed to the chart as the horizontal grid spacing.
     */
    private int mGridWidth = 50;
    private static final String ALERT_LOADING_DIALOG = "alert-diagnose-sugar";
    private LoadingDialogFragment mLoadingDialog;

    /**
     * Records of the last successful response, shown by the history list adapter; requestRemind
     * empties it on errors and empty results.
     */
    ArrayList<RecordData> mBloodSugars = new ArrayList<RecordData>();
    /**
     * 1 is day, 2 is week, 3 is month; checkMode dispatches on it.
     */
    private int mCheckType = 1;// 默认查询天的时间
    /**
     * Read by initChartView; checkDay sets it false, the week and month paths set it true.
     */
    private boolean mIsDrawLine = false;// 初始化是否绘制曲线
    /**
     * Only matters in month mode: true uses the window from checkMoth, false uses the 29-day
     * look-back.
     */
    private boolean mIsHistoryData = false;// 是否显示历史数据
    /**
     * Becomes true only once views are bound, so setUserVisibleHint can ignore calls that arrive
     * before the fragment is set up.
     */
    private boolean mLoadData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_boold_sugar_detail, container, false);
        return mView;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Set before init so that the visibility replay below is allowed to load the argument
        // date.
        mLoadData = true;
        init();
        // Replays the visibility callback that may have fired before mLoadData was true, so a
        // pending "date" argument still gets applied.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed: a visible hint before init would reach setData while mTVYTD is
        // still null.
        if (mLoadData && isVisibleToUser) {
            if (getArguments() != null && getArguments().getString("date") != null) {
                Bundle bundle = getArguments();
                setData(bundle.getString("date"), bundle.getBoolean("isHistoryData"));
                // Clears the consumed date in the arguments so later visibility changes do not
                // reload it and overwrite the user's navigation.
                bundle.putString("date", null);
            }
        }
    }

    /**
     * 初始化变量
     */
    private void init() {
        // Created first because initViewPager ends in checkDay, whose request shows this dialog.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), false);
        // @formatter:off
        mColors = new int[]{
                mActivity.getResources().getColor(R.color.breakfast_befor),
                mActivity.getResources().getColor(R.color.breakfast_after),
                mActivity.getResources().getColor(R.color.lunch_befor),
                mActivity.getResources().getColor(R.color.lunch_after),
                mActivity.getResources().getColor(R.color.dinner_befor),
                mActivity.getResources().getColor(R.color.dinner_after),
                mActivity.getResources().getColor(R.color.temp)
        };
        // @formatter:on
        ImageView yesterdayView = (ImageView) mView.findViewById(R.id.iv_boold_sugar_yesterday);
        ImageView tomorrowView = (ImageView) mView.findViewById(R.id.iv_boold_sugar_tomorrow);
        yesterdayView.setOnClickListener(this);
        tomorrowView.setOnClickListener(this);
        ViewUtil.setupView(yesterdayView);
        ViewUtil.setupView(tomorrowView);
        mTVYTD = (TextView) mView.findViewById(R.id.tv_boold_sugar_date);
        // mStartDate starts as today; the arrows and setData move it from here.
        Date date = new Date(System.currentTimeMillis());
        mTime = DateUtil.formatDate(date);
        mStartDate = DateUtil.formatDate(date, "yyyy-MM-dd");
        mTVYTD.setText(mStartDate);
        mCheckMode = (LinearLayout) mView.findViewById(R.id.llyt_sugar);
        mTVBreakFastBefor = (TextView) mView.findViewById(R.id.tv_break_fast_befor_sugar);
        mTVBreakFastAfter = (TextView) mView.findViewById(R.id.tv_break_fast_after_sugar);
        mTVLunchBefor = (TextView) mView.findViewById(R.id.tv_lunch_befor_sugar);
        mTVLunchAfter = (TextView) mView.findViewById(R.id.tv_lunch_after_sugar);
        mTVDinnerBefor = (TextView) mView.findViewById(R.id.tv_dinner_befor_sugar);
        mTVDinnerAfter = (TextView) mView.findViewById(R.id.tv_dinner_after_sugar);
        mTVTemp = (TextView) mView.findViewById(R.id.tv_temp_sugar);
        mViewMode = (TextView) mView.findViewById(R.id.tv_sugar_view_mode);
        mExpand = (ImageView) mView.findViewById(R.id.iv_sugar_expand);
        ViewUtil.setupView(mExpand);
        mExpand.setOnClickListener(this);
        // 初始化Radiobutton列表
        inintRadioButton();
        // 初始化画图组件
        initViewPager();
    }

    /**
     * 初始化RadioButton列表
     */
    private void inintRadioButton() {
        // Order matters: the list index is used as the ViewPager page index.
        mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_boold_sugar_run_chart));
        mRadioButtons.add((RadioButton) mView.findViewById(R.id.rbtn_boold_sugar_history_data));
        // Checking the first button here happens before the listeners are attached, so it does not
        // switch the page.
        mRadioButtons.get(0).setChecked(true);
        mRadioButtons.get(0).setOnCheckedChangeListener(this);
        mRadioButtons.get(1).setOnCheckedChangeListener(this);
    }

    /**
     * 初始化ViewPager,填充图表和历史数据
     */
    private void initViewPager() {
        // Inflates the two pages, binds chart and list views, and ends by running checkDay, which
        // issues the first request for today.
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_boold_sugar);
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        mPageViews.add(mInflater.inflate(R.layout.vp_chart, null));
        mPageViews.add(mInflater.inflate(R.layout.vp_history_data, null));
        // The adapter takes the shared mPageViews list, so its order defines page 0 and page 1.
        mViewPager.setAdapter(new ViewPagerAdapter(mPageViews));
        mViewPager.setOnPageChangeListener(this);
        mChartView = (ChartView) mPageViews.get(0).findViewById(R.id.chart_view);
        mPageViews.get(0).findViewById(R.id.vp_chart_boold_sugar).setVisibility(View.VISIBLE);
        mListView = (ListView) mPageViews.get(1).findViewById(R.id.list_view);
        mLlytHistoryNull = (LinearLayout) mPageViews.get(1).findViewById(R.id.llyt_history_null);
        mErrorRemind = (TextView) mPageViews.get(1).findViewById(R.id.tv_history_error);
        // 设置ChartView的左边文字
        ((TextView) mPageViews.get(0).findViewById(R.id.tv_vp_unit)).setText("血糖值 (mmol)");
        // Closes the loading dialog once the chart reports a finished draw; the response and error
        // listeners also close it.
        mChartView.setOnDrawFinishClickListener(new ChartView.OnDrawFinishClickListener() {

            @Override
            public void OnDrawFinishClick(boolean isDrawFinish) {
                if (isDrawFinish) {
                    mLoadingDialog.dismissAllowingStateLoss();
                }
            }
        });
        // 默认查询当天的数据
        checkDay();
    }

    /**
     * 初始化ChartView，添加7条曲线,并绘制，并做相关设置
     */
    private void initChartView() {
        // A new adapter over mBloodSugars is set on every rebuild so the list reflects the records
        // just loaded.
        mListView.setAdapter(new BloodSugarDetailAdapter(mActivity, mBloodSugars));
        Curve curve1 = new Curve();
        Curve curve2 = new Curve();
        Curve curve3 = new Curve();
        Curve curve4 = new Curve();
        Curve curve5 = new Curve();
        Curve curve6 = new Curve();
        Curve curve7 = new Curve();
        curve1.setLineColor(mActivity.getResources().getColor(R.color.breakfast_befor));
        curve2.setLineColor(mActivity.getResources().getColor(R.color.breakfast_after));
        curve3.setLineColor(mActivity.getResources().getColor(R.color.lunch_befor));
        curve4.setLineColor(mActivity.getResources().getColor(R.color.lunch_after));
        curve5.setLineColor(mActivity.getResources().getColor(R.color.dinner_befor));
        curve6.setLineColor(mActivity.getResources().getColor(R.color.dinner_after));
        curve7.setLineColor(mActivity.getResources().getColor(R.color.temp));
        // Each curve is given the point list itself, filled by the response listener before this
        // runs.
        curve1.setCoords(mBreakFastBeforPoints);
        curve2.setCoords(mBreakFastAfterPoints);
        curve3.setCoords(mLunchBeforPoints);
        curve4.setCoords(mLunchAfterPoints);
        curve5.setCoords(mDinnerBeforPoints);
        curve6.setCoords(mDinnerAfterPoints);
        curve7.setCoords(mTempPoints);
        // Cleared first because the method runs after every request; without it the seven curves
        // would pile up.
        mCurves.clear();
        mCurves.add(curve1);
        mCurves.add(curve2);
        mCurves.add(curve3);
        mCurves.add(curve4);
        mCurves.add(curve5);
        mCurves.add(curve6);
        mCurves.add(curve7);

        // Left axis runs from 0 to 18 in steps of 2 in the unit shown by tv_vp_unit.
        mChartView.setData(mCurves, mXLables);
        mChartView.setLeftMaxValue(18);
        mChartView.setLeftMinValue(0);
        mChartView.setLeftVertSpace(2);
        mChartView.setHortQuantity(2);
        mChartView.setVertQuantity(3);
        mChartView.setHortSpace(mGridWidth);
        mChartView.setLineWidth(2);
        mChartView.setLeftPointColor(Color.RED);
        // initView and createGrid are queued with post, so they run on a later pass of the UI
        // thread rather than inside this call.
        mChartView.post(new Runnable() {

            @Override
            public void run() {
                mChartView.initView();
                mChartView.createGrid();
            }
        });
        mChartView.setCurvePointRadiuSize(6.0f);
        mChartView.setLeftAndRightPointRadiuSize(5);
        // Day mode passes false here and the week and month modes pass true.
        mChartView.setIsDrawLine(mIsDrawLine);
        mChartView.resetGridView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The fast-double-click check keeps a quick double tap from moving the date twice and
            // firing two overlapping requests.
            case R.id.iv_boold_sugar_yesterday:
                if (!ClickUtil.isFastDoubleClick())
                    checkYesterDayData();
                break;
            case R.id.iv_boold_sugar_tomorrow:
                if (!ClickUtil.isFastDoubleClick())
                    checkTomorrowData();
                break;
            case R.id.iv_sugar_expand:
                showPopupWindow();
                break;
            // Month mode: with mIsHistoryData it uses the window from checkMoth, otherwise the 29
            // days before mStartDate plus mStartDate itself (30 dates).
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
            // Week covers mStartDate and the 6 days before it, so 7 date labels.
            case R.id.tv_pop_view_week:
                mViewMode.setText("周");
                mPopupWindow.dismiss();
                mCheckType = 2;
                checkMonthAndWeek(6);
                break;
            // Day mode uses fixed three-hour labels and requests only mStartDate.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the uncheck callback of the other one is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_boold_sugar_run_chart:
                    mViewPager.setCurrentItem(0);
                    mCheckMode.setVisibility(View.VISIBLE);
                    break;
                case R.id.rbtn_boold_sugar_history_data:
                    mViewPager.setCurrentItem(1);
                    mCheckMode.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    // ViewPager滑动的监听方法
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons in step with swipes; checking a button re-enters
        // onCheckedChanged, which selects the page that is already showing.
        mRadioButtons.get(position).setChecked(true);
    }

    /**
     * 显示月周日查询方式的PopupWindow
     */
    private void showPopupWindow() {
        // A new PopupWindow is built on each tap; its three items route back to onClick through
        // their view ids.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_view_year_month_day_choose, null);
        TextView monthView = (TextView) popView.findViewById(R.id.tv_pop_view_month);
        TextView weekView = (TextView) popView.findViewById(R.id.tv_pop_view_week);
        TextView dayView = (TextView) popView.findViewById(R.id.tv_pop_view_day);
        ViewUtil.setupView(weekView);
        ViewUtil.setupView(monthView);
        ViewUtil.setupView(dayView);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        dayView.setOnClickListener(this);
        mPopupWindow = new PopupWindow(popView, mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_width), LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A focusable popup with a background drawable is the standard setup that lets a touch
        // outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Right-aligns the popup: screen width minus popup width minus the right margin resource
        // gives its left x.
        int x = screenWidth - mPopupWindow.getWidth() - mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_right_size);
        int[] location = new int[2];
        mCheckMode.getLocationInWindow(location);
        // Placed just below mCheckMode by adding its height to its window y.
        mPopupWindow.showAtLocation(mCheckMode, Gravity.NO_GRAVITY, x, location[1] + mCheckMode.getHeight());
    }

    /**
     * 查询周和月的数据
     *
     * @param leftDays 当前时间的左边天数
     */
    private void checkMonthAndWeek(int leftDays) {
        // Used for week (6) and non-history month (29): labels run from mStartDate minus leftDays
        // up to mStartDate.
        mXLables.clear();
        mIsDrawLine = true;
        List<String> dates = null;
        String startTime = null;
        try {
            // On a parse failure startTime stays null and is passed on to datesBetween as it is.
            startTime = DateUtil.minusDays(mStartDate, leftDays);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            dates = DateUtil.datesBetween(startTime, mStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < dates.size(); i++) {
            // Characters 5 to 10 of a yyyy-MM-dd date are MM-dd, the label format. With leftDays 6
            // the list gets 7 labels and then the blank one, 8 in all.
            String date = dates.get(i).substring(5, 10);// 04-16
            mXLables.add(date);
        }
        // Every mode ends the label list with one blank entry.
        mXLables.add("");
        // Requests mStartDate minus leftDays through mStartDate; the chart is rebuilt only when
        // the response or error arrives.
        getDataForDB(leftDays, 0);

    }

    /**
     * 查询月份的数据
     */
    private void checkMoth() {
        // Builds a 31-date window around mStartDate, shifted by how far mStartDate lies from today
        // as DateUtil.daysBetween counts it.
        mIsDrawLine = true;
        Date date = new Date(System.currentTimeMillis());
        String currentDate = DateUtil.formatDate(date, "yyyy-MM-dd");// 当前时间
        int leftDays = 15;
        int rightDays = 15;
        int currentDays = 0;// 当前时间与起始时间相差天数
        int betweenDays = 0;
        try {
            // If parsing fails currentDays stays 0, which gives rightDays 30 and leftDays 0 below.
            currentDays = DateUtil.daysBetween(mStartDate, currentDate);// -值,可以小,为0,
            // +值
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With currentDays 15 or more both sides stay 15. With currentDays 5, betweenDays is 10,
        // so rightDays is 25 and leftDays is 5. Both cases cover 31 dates.
        betweenDays = 15 - currentDays;
        if (betweenDays >= 0) {
            if (betweenDays == 0) {
                rightDays = currentDays;
            } else {
                rightDays = betweenDays + 15;
                leftDays = currentDays;
            }
        }
        String startTime = "";
        String endTime = "";
        try {
            // Names are swapped relative to use: rightDays is subtracted from mStartDate and
            // leftDays added.
            startTime = DateUtil.minusDays(mStartDate, rightDays);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            endTime = DateUtil.plusDays(mStartDate, leftDays);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        List<String> dates = null;
        try {
            dates = DateUtil.datesBetween(startTime, endTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        mXLables.clear();
        for (int i = 0; i < dates.size(); i++) {
            String date_ = dates.get(i).substring(5, 10);// 04-16
            mXLables.add(date_);
        }
        mXLables.add("");
        // Passed in the same minus-then-plus order as above, so the request range matches the
        // labels.
        getDataForDB(rightDays, leftDays);
    }

    /**
     * 查询当日的数据
     */
    private void checkDay() {
        // Day mode draws points without connecting lines.
        mIsDrawLine = false;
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
        // The chart is rebuilt with the new labels before the request; the listener rebuilds it
        // again once data arrives.
        initChartView();
        // A zero offset on both sides requests only mStartDate.
        getDataForDB(0, 0);
    }

    /**
     * 查询昨日的数据
     */
    private void checkYesterDayData() {
        try {
            // On a parse failure mStartDate keeps its old value and the same range is loaded
            // again.
            mStartDate = DateUtil.minusDays(mStartDate, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTVYTD.setText(mStartDate);
        // Leaving the history context means month mode falls back to the 29-day look-back.
        mIsHistoryData = false;
        checkMode();
    }

    /**
     * 查询明日的数据
     */
    private void checkTomorrowData() {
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
     * 通过检查类型（日、周、月）进行数据库的检索
     */
    private void checkMode() {
        // Re-runs whichever mode is active for the current mStartDate; other values of mCheckType
        // do nothing.
        switch (mCheckType) {
            case 1:
                // 查询当天的数据
                checkDay();
                break;

            case 2:
                // 查询周数据,想前检索6天
                checkMonthAndWeek(6);
                break;

            case 3:
                // 查询月份数据,左右各取15天,通过之间的天数和起始时间进行比较
                if (mIsHistoryData) {
                    checkMoth();// 到时候动态比较 当前日期和要查询的日期
                } else {
                    checkMonthAndWeek(29);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 监听返回键只是为了消除PopupWindow
        boolean isDispatch = false;
        // Only the back key's press-down action is considered.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                isDispatch = true;
            }
        }
        // Returns true only when a showing popup was just dismissed, and false in every other
        // case.
        return isDispatch;
    }

    /**
     * 设置要查询的日期并刷新数据
     *
     * @param date          查询日期
     * @param isHistoryData 是否显示历史数据
     */
    public void setData(String date, boolean isHistoryData) {
        // Null or empty dates are ignored. Needs init to have run, since it writes to mTVYTD and
        // starts a request.
        if (!TextUtils.isEmpty(date)) {
            mStartDate = date;
            mIsHistoryData = isHistoryData;
            mTVYTD.setText(mStartDate);
            checkMode();
        }
    }

    /**
     * 请求服务器数据
     *
     * @param leftdays  左边天数
     * @param rightdays 右边天数
     */
    private void getDataForDB(int leftdays, int rightdays) {
        // Shows the loading dialog and resets the header values to "0" before sending, so stale
        // numbers are not shown while loading.
        mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "请稍等...");
        setAllEmpty();
        String startDate = "";
        String endDate = "";
        try {
            // Range is mStartDate minus leftdays to mStartDate plus rightdays; on a parse failure
            // the failing side stays an empty string.
            startDate = DateUtil.minusDays(mStartDate, leftdays);
            endDate = DateUtil.plusDays(mStartDate, rightdays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        paramsMap.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        // monitorType 1 asks the server for blood sugar records only.
        paramsMap.put("monitorType", String.valueOf(1));// 血糖的Monitor_type为1
        paramsMap.put("startTime", startDate);
        paramsMap.put("endTime", endDate);
        VolleyRequestBuilder<List<RecordData>> builder = new VolleyRequestBuilder<List<RecordData>>();
        Type type = new TypeToken<List<RecordData>>() {
        }.getType();
        // Caching is turned off so every navigation step goes to the server. Results go to the two
        // listener fields, which are built when the fragment is constructed.
        builder.setUrl(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByTimeRange")).setHeaders(RequestParams.getHeaders()).setParams(RequestParams.getParams(paramsMap)).setShouldCache(false)
                .setResponseListener(mResponseListener).setErrorListener(mResponseErrorListener).execute(mActivity, type);
    }

    // 数据请求成功的监听器
    private ResponseListener2<List<RecordData>> mResponseListener = new ResponseListener2<List<RecordData>>(this) {

        // Rebuilds all state from the response: the header values, the record list, and the seven
        // point lists for the chart.
        @Override
        public void onResponse(Map<String, String> headers, List<RecordData> response) {
            // Every list is cleared first, so an empty response leaves an empty chart and list
            // instead of the previous range.
            mBloodSugars.clear();
            mBreakFastBeforPoints.clear();
            mBreakFastAfterPoints.clear();
            mLunchBeforPoints.clear();
            mLunchAfterPoints.clear();
            mDinnerBeforPoints.clear();
            mDinnerAfterPoints.clear();
            mTempPoints.clear();
            // fillData runs only for a non-empty response, so an empty one keeps the "0" values
            // set by setAllEmpty.
            if (response.size() > 0) {
                fillData(response);
                mBloodSugars.addAll(response);

                for (int i = 0; i < response.size(); i++) {
                    RecordData data = response.get(i);
                    String recordTime = data.getRecordTime();// 2016-04-18
                    // 11:00:00
                    // 结构的字符串
                    String xString;
                    // recordTime is "yyyy-MM-dd HH:mm:ss". Day mode keeps characters 11 to 16
                    // (HH:mm); week and month keep characters 5 to 16 (MM-dd HH:mm).
                    if (mCheckType == 1) {
                        xString = recordTime.substring(11, 16);// XLable格式为11:00
                    } else {
                        xString = recordTime.substring(5, 16);// XLable格式为04-18
                        // 11:00
                    }
                    // value1 picks the curve and value2 is the y value. Codes outside 1 to 7 are
                    // listed but not plotted, and a non-numeric value throws
                    // NumberFormatException.
                    int value1 = Integer.parseInt(data.getValue1());
                    if (value1 == 1) {
                        // 英语单词可以看做：早餐前
                        mBreakFastBeforPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.breakfast_befor)));
                    } else if (value1 == 2) {
                        mBreakFastAfterPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.breakfast_after)));
                    } else if (value1 == 3) {
                        mLunchBeforPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.lunch_befor)));
                    } else if (value1 == 4) {
                        mLunchAfterPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.lunch_after)));
                    } else if (value1 == 5) {
                        mDinnerBeforPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.dinner_befor)));
                    } else if (value1 == 6) {
                        mDinnerAfterPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.dinner_after)));
                    } else if (value1 == 7) {
                        mTempPoints.add(new Point(xString, Float.parseFloat(data.getValue2()), mActivity.getResources().getColor(R.color.temp)));
                    }
                }
                // Hides the "no data" view on the history page; requestRemind shows it in the
                // other branch.
                mLlytHistoryNull.setVisibility(View.GONE);
            } else {
                requestRemind("暂无数据");
            }
            // Dismissed here as well as in the draw-finish callback, so the dialog also closes
            // when no draw finish is reported.
            mLoadingDialog.dismissAllowingStateLoss();
            // Rebuilds the curves and the list adapter from the lists just filled.
            initChartView();
        }
    };

    // 数据请求出错的监听器
    private ErrorResponseListener mResponseErrorListener = new ErrorResponseListener(this) {
        // The httpCode values -1 and -2 map to the network-error and timeout messages; any other
        // code gets the generic failure message.
        @Override
        public void onErrorResponse(int httpCode, Map<String, String> headers, VolleyError error) {
            if (httpCode == -1) {
                requestRemind("网络异常");
            } else if (httpCode == -2) {
                requestRemind("请求超时");
            } else {
                requestRemind("请求失败");
            }
            // The point lists are not cleared on this path, so initChartView redraws them as they
            // stand, while requestRemind has emptied the record list.
            mLoadingDialog.dismissAllowingStateLoss();
            initChartView();
        }
    };

    // 血糖数据请求出错显示的提示信息
    private void requestRemind(String errorString) {
        // Shows the message as a long toast and also in the empty view of the history page.
        ToastUtil.show(mActivity, errorString, Toast.LENGTH_LONG);
        mErrorRemind.setText(errorString);
        mLlytHistoryNull.setVisibility(View.VISIBLE);
        mBloodSugars.clear();
    }

    // 填充上侧数值显示
    private void fillData(List<RecordData> datas) {
        // Records are read in order, so for codes 1 to 6 the last record of each code sets that
        // text view.
        if (datas.size() > 0) {
            mTemps.clear();// 显示最后输入的温度
            for (int i = 0; i < datas.size(); i++) {
                RecordData data = datas.get(i);
                // Same code meaning as in the response listener: 1 to 6 are the meal slots.
                int value1 = Integer.parseInt(data.getValue1());// 代表早晨前,早餐后等
                if (value1 == 1) {
                    mTVBreakFastBefor.setText(data.getValue2());
                    Log.i("request_result------->", data.getValue2());
                } else if (value1 == 2) {
                    mTVBreakFastAfter.setText(data.getValue2());
                } else if (value1 == 3) {
                    mTVLunchBefor.setText(data.getValue2());
                } else if (value1 == 4) {
                    mTVLunchAfter.setText(data.getValue2());
                } else if (value1 == 5) {
                    mTVDinnerBefor.setText(data.getValue2());
                } else if (value1 == 6) {
                    mTVDinnerAfter.setText(data.getValue2());
                } else {
                    // Every code other than 1 to 6 goes here, including codes the chart does not
                    // plot.
                    mTemps.add(data.getValue2());
                }

            }
            // Only the last such value is shown; if none arrived, mTVTemp keeps the "0" from
            // setAllEmpty.
            if (mTemps.size() > 0) {
                mTVTemp.setText(mTemps.get(mTemps.size() - 1));
            }
        } else {
            setAllEmpty();
        }
    }

    // 将默认的0全部输上
    private void setAllEmpty() {
        // "0" is the placeholder for every header value; getDataForDB calls this before each
        // request.
        mTVBreakFastBefor.setText("0");
        mTVBreakFastAfter.setText("0");
        mTVLunchBefor.setText("0");
        mTVLunchAfter.setText("0");
        mTVDinnerBefor.setText("0");
        mTVDinnerAfter.setText("0");
        mTVTemp.setText("0");
    }

}
