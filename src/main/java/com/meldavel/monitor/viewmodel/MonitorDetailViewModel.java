/*
 * Base class for a monitor detail screen. Subclasses supply the pager pages, the top and bottom
 * views, how records are shown and which record is selected. The constructor builds a
 * MonitorDetailHelper and three child view models: the trend header, the record list and the
 * advice pager. bind wires the data binding, pager, click listeners and data callback, and must
 * run before initData, clearData or restoreState, because their results touch binding. The helper
 * does the fetching and charting; its results come back through dataCallback, which updates the
 * record header, record list, chart and empty view.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.DetailTrendMapHorizontalActivity;
import com.meldavel.monitor.adapter.MonitorDetailPagerAdapter;
import com.meldavel.monitor.bean.MonitorDetailPagerBean;
import com.meldavel.monitor.databinding.DeviceDetailBindingBase;
import com.meldavel.monitor.helper.IMonitorDetailDataCallback;
import com.meldavel.monitor.helper.MonitorDetailHelper;
import com.meldavel.monitor.model.MonitorDeviceDetailModel;
import com.meldavel.okhttp.HttpRequestException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public abstract class MonitorDetailViewModel extends BaseLifecycleViewModel {

    /**
     * Passed to the helper and the child view models. Type 0 brings back the systolic icon state
     * and type 1 the before-meal icon state in restoreState; it also goes with the landscape
     * intent.
     */
    private int monitorType;
    // binding
    private DeviceDetailBindingBase binding;
    // model
    private MonitorDeviceDetailModel detailModel;

    private DecimalFormat decimalFormat;

    // header holder
    private TrendViewModel headerHolder;
    // list holder
    private DeviceDetailDataViewModel listHolder;
    // remind holder
    private DeviceDetailPagerAdviceViewModel remindHolder;

    private ImageView firstIcon;
    private ImageView secondIcon;

    public MonitorDetailHelper helper;

    @SuppressLint("SimpleDateFormat")
    public MonitorDetailViewModel(Context context, int monitorType, FragmentManager fm) {
        super(context);
        this.monitorType = monitorType;
        detailModel = new MonitorDeviceDetailModel();
        // Used by formatValue to give exactly two decimals: 72.5f becomes "72.50".
        decimalFormat = new DecimalFormat("0.00");

        // The helper is built before remindHolder because that holder's constructor takes the
        // helper.
        helper = new MonitorDetailHelper(context,monitorType,this,fm);

        // 页面view的初始化
        headerHolder = new TrendViewModel(context,monitorType);
        listHolder = new DeviceDetailDataViewModel(context,this,monitorType);
        // pager holder
        remindHolder = new DeviceDetailPagerAdviceViewModel(context,helper);
    }

    /**
     * setupViews runs first so the subclass can set up its layout. firstIcon and secondIcon are
     * set only through setFirstIcon and setSecondIcon, and the selectIcon call at the end uses
     * whatever has been set by then.
     */
    public void bind(DeviceDetailBindingBase binding) {
        this.binding = binding;

        setupViews();

        headerHolder.initView();
        listHolder.initView();
        remindHolder.initView();

        // setup viewpager
        setupPager();

        helper.setDataCallback(dataCallback);

        helper.setTrendMap(headerHolder.getTrendMap());

        helper.setLandscape(false);

        // createTopView is called twice: once for the null check and once for the view that is
        // actually added.
        if (createTopView() != null) {
            binding.contentContainer.addView(createTopView());
        }
        if (createBottomView() != null) {
            // The bottom view goes into the trend header's container, not the content container.
            headerHolder.getContainer().addView(createBottomView());
        }

        binding.setDeviceDetail(detailModel);

        detailModel.setOnEmptyViewClickCommand(emptyClickCommand);
        detailModel.setOnClickListener(this::onClick);
        detailModel.setOnCheckedChangeListener(this::onRangeChecked);
        headerHolder.getModel().setOnClickListener(this::onClick);
        helper.selectIcon(firstIcon, secondIcon, true);
    }

    private void setupPager(){
        // detailPagerBean的准备
        binding.viewPager.setAdapter(new MonitorDetailPagerAdapter(createPagerBeans()));
        // The tab strip takes its tabs from the pager's pages. Only after that can
        // styleTabDividers find the tab row to style.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        styleTabDividers();
    }

    /**
     * 获取list
     */
    protected abstract List<MonitorDetailPagerBean> createPagerBeans();

    /**
     * A saved clearData flag takes priority over a saved record. With neither, the helper's state
     * is left alone. Every path then sets data type "0" and calls requestData(0), and the answer
     * arrives in dataCallback.
     */
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            RecordData record = (RecordData) savedInstanceState.getSerializable("recordData");
            boolean clearData = savedInstanceState.getBoolean("clearData",false);
            if(clearData){
                helper.setCurrentData(null);
                helper.setCurrentList(null);
                helper.setRecordTime("");
            }else if(record != null){
                helper.setCurrentData(record);
                helper.setRecordTime(record.getRecordTime());
            }
        }
        helper.setDataType("0");
        helper.requestData(0);
    }

    /**
     * Resets the same helper state as the clearData branch of initData, then asks for data again.
     */
    public void clearData() {
        helper.setCurrentData(null);
        helper.setCurrentList(null);
        helper.setRecordTime("");
        helper.setDataType("0");
        helper.requestData(0);
    }

    /**
     * 无数据时的点击事件
     */
    private void onEmptyClick(View view) throws Exception {
        // Tapping the empty view simply asks for data again, with the same argument as the first
        // load.
        helper.requestData(0);
    }
    private SafeConsumer<View> emptyClickCommand = new SafeConsumer<View>((v)->onEmptyClick(v));

    /**
     * 刷新图表
     */
    protected void refreshChart() {
        // 刷新图表
        helper.refreshChart();
    }

    @TargetApi(11)
    private void styleTabDividers() {
        // Casts the tab layout's first child to LinearLayout, so the tab row must be that type.
        // SHOW_DIVIDER_MIDDLE draws the divider only between tabs, not at either end.
        LinearLayout layout = (LinearLayout) binding.tabLayout.getChildAt(0);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_monitor_detail_tab_divider));
    }

    /**
     * Turns an HTTP state code into an image and a text for the empty view. requestSuccess passes
     * 2 when no records come back.
     */
    private void showHttpError(int httpState) {
        HttpResultBean bean = HttpResultHelper.createResultBean(getContext(), httpState, false);
        remindHolder.updateEmptyView(false);
        binding.emptyView.setRemindDrawale(bean.getResultDrawable());
        binding.emptyView.setRemindText(bean.getResultText());
    }

    protected void onClick(View view) {
        // The date arrows pass 0 for left and 1 for right. The systolic/diastolic and
        // before/after-meal icons each set the icon selection, store the flag in the helper and
        // redraw the chart. true means the first icon.
        if (view.getId() == R.id.rl_weight_date_left) {
            helper.changeDate(0);
        } else if (view.getId() == R.id.rl_weight_date_right) {
            helper.changeDate(1);
        } else if (view.getId() == R.id.iv_systolic) {
            helper.selectIcon(firstIcon, secondIcon, true);
            helper.setSystolicChecked(true);
            refreshChart();
        } else if (view.getId() == R.id.iv_diastolic) {
            helper.selectIcon(firstIcon, secondIcon, false);
            helper.setSystolicChecked(false);
            refreshChart();
        } else if (view.getId() == R.id.iv_before_meal) {
            helper.selectIcon(firstIcon, secondIcon, true);
            helper.setBeforeMealChecked(true);
            refreshChart();
        } else if (view.getId() == R.id.iv_after_meal) {
            helper.selectIcon(firstIcon, secondIcon, false);
            helper.setBeforeMealChecked(false);
            refreshChart();
        } else if (view.getId() == R.id.iv_trend_horizontal) {
            // 跳转到横屏页面
            final Intent intent = new Intent(getContext(), DetailTrendMapHorizontalActivity.class);
            intent.putExtra("monitorType",monitorType);
            intent.putExtra("rangeType",helper.getRangeType());
            intent.putExtra("currentList", (Serializable) helper.getCurrentList());
            intent.putExtra("currentData", helper.getCurrentData());
            intent.putExtra("currentPosition",helper.getCurrentPosition());
            intent.putExtra("systolicChecked",helper.isSystolicChecked());
            intent.putExtra("beforeMealChecked",helper.isBeforeMealChecked());
            ((Activity) getContext()).startActivityForResult(intent, 1000);
        }
    }

    /**
     * Day selects range 2 and week selects range 3, and both reload the list holder with the
     * helper's current list. Month selects range 4 without updating the list holder.
     */
    private void onRangeChecked(RadioGroup radioGroup, int position) {
        if (position == R.id.rb_checked_day) {
            helper.selectRange(2);
            listHolder.updateRecords(helper.getCurrentList());
        } else if (position == R.id.rb_checked_week) {
            helper.selectRange(3);
            listHolder.updateRecords(helper.getCurrentList());
        } else if (position == R.id.rb_checked_month) {
            helper.selectRange(4);
        }
    }

    /**
     * Returns 0 for null or text that cannot be parsed, because every exception is swallowed.
     * "12.5" gives 12.5f and "abc" gives 0.0f.
     */
    public float parseFloat(String value) {
        float result = 0.0f;
        try {
            result = Float.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same fallback as parseFloat. Integer.valueOf rejects decimals, so "12.5" gives 0.
     */
    public int parseInt(String value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    protected String formatValue(float value) {
        return decimalFormat.format(value);
    }

    /**
     * 恢复横屏页面带回的状态
     *
     * @param savedInstanceState 横屏页面返回的数据
     */
    public void restoreState(Bundle savedInstanceState) {
        // A missing currentPosition reads as 0, and missing checkbox flags read as true.
        helper.setRangeType(savedInstanceState.getString("rangeType"));
        helper.setCurrentList((List<RecordData>) savedInstanceState.getSerializable("currentList"));
        helper.setCurrentData((RecordData) savedInstanceState.getSerializable("currentData"));
        helper.setCurrentPosition(savedInstanceState.getInt("currentPosition"));
        helper.setSystolicChecked(savedInstanceState.getBoolean("systolicChecked",true));
        helper.setBeforeMealChecked(savedInstanceState.getBoolean("beforeMealChecked",true));

        setRecord(helper.getCurrentData());
        showRecords(helper.getCurrentList());
        refreshChart();

        // Range "0" checks the first tab, "1" the third and "2" the second. Any other value leaves
        // the tabs as they are.
        if ("0".equals(helper.getRangeType())) {
            binding.firstTabRadio.setChecked(true);
        } else if ("1".equals(helper.getRangeType())) {
            binding.thirdTabRadio.setChecked(true);
        } else if ("2".equals(helper.getRangeType())) {
            binding.secondTabRadio.setChecked(true);
        }

        // Only type 0 (systolic flag) and type 1 (before-meal flag) bring back an icon selection.
        if(monitorType == 0){
            helper.selectIcon(firstIcon, secondIcon, helper.isSystolicChecked());
        } else if(monitorType == 1){
            helper.selectIcon(firstIcon, secondIcon, helper.isBeforeMealChecked());
        }
    }

    public View getHeaderView(){
        return headerHolder.getRootView();
    }

    public View getListView(){
        return listHolder.getRootView();
    }

    public View getRemindView(){
        return remindHolder.getRootView();
    }

    // ----------------------- subClass override method -----------------------

    protected void setFirstIcon(ImageView firstIcon) {
        this.firstIcon = firstIcon;
    }

    protected void setSecondIcon(ImageView secondIcon) {
        this.secondIcon = secondIcon;
    }

    /**
     * 布局初始化设置（标题等）
     */
    protected abstract void setupViews();

    /**
     * 显示记录详情
     *
     * @param bloodSugarList 记录列表
     */
    protected abstract void showRecords(List<RecordData> bloodSugarList);

    /**
     * 传入记录是否为当前选择的
     *
     * @param recordData 记录
     */
    public abstract boolean isRecordSelected(RecordData recordData);

    /**
     * 头部view
     */
    protected abstract View createTopView();

    /**
     * 底部view
     */
    protected abstract View createBottomView();

    /**
     * 设置信息头部record时间
     *
     * @param recordData 记录
     */
    protected abstract void setRecord(RecordData recordData);

    /**
     * Receives the helper's request results and the helper's page-change notice.
     */
    private IMonitorDetailDataCallback dataCallback = new IMonitorDetailDataCallback(){

        @Override
        public void startRequest() {

        }

        @Override
        public void requestSuccess(List<RecordData> recordDatas) {
            // When there are records, the header shows the helper's current record, the empty view
            // is hidden, and the chart and list are refreshed. A null or empty list clears the
            // header and shows error state 2.
            if (recordDatas != null && recordDatas.size() > 0) {
                setRecord(helper.getCurrentData());

                showRecords(recordDatas);
                binding.emptyView.hidden();
                refreshChart();
                listHolder.updateRecords(recordDatas);
            } else {
                setRecord(null);
                showHttpError(2);
            }
        }

        @Override
        public void requestFail(Throwable throwable) {
            setRecord(null);
            // Assumes every failure is an HttpRequestException, because its HTTP state picks the
            // error shown.
            HttpRequestException e = (HttpRequestException) throwable;
            showHttpError(e.getHttpState());
        }

        @Override
        public void updatePageData() {
            // Redraws from the helper's current record and list without touching the empty view or
            // the list holder.
            setRecord(helper.getCurrentData());
            showRecords(helper.getCurrentList());
            helper.refreshChart();
        }
    };
}
