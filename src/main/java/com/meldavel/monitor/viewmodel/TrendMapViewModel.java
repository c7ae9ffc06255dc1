/*
 * Runs the landscape trend chart screen for the reading chosen by trendType: 0 blood pressure, 1
 * blood sugar, 2 weight, 3 temperature. init copies the range, list, current item and selection
 * flags from the Intent into MonitorDetailAdviceHelper, which holds the chart data and drives
 * loading. It then checks the matching range radio and builds the footer. Clicks from the main
 * model and the footer models all go to onClick, which moves the date window, switches the shown
 * indicator or returns the portrait result. The helper reports back through dataCallback, which
 * refreshes on success and shows a toast on failure.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.DetailTrendMapHorizontalActivity;
import com.meldavel.monitor.databinding.AbstractBloodPressureBinding;
import com.meldavel.monitor.databinding.BloodSugarTrendFooterBinding;
import com.meldavel.monitor.databinding.DetailTrendMapBinding;
import com.meldavel.monitor.helper.IMonitorDetailDataCallback;
import com.meldavel.monitor.helper.MonitorDetailAdviceHelper;
import com.meldavel.monitor.model.DetailTrendMapHorizontalModel;
import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;
import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;
import com.meldavel.okhttp.HttpRequestException;

import java.util.List;

/**
 * 趋势图属性控制器
 */
public class TrendMapViewModel extends BaseLifecycleViewModel {
    /**
     * Selects the footer in updateTrendView; passed to the helper in the constructor and again in
     * init.
     */
    private int trendType;
    private DetailTrendMapHorizontalModel trendModel;
    private MonitorDetailAdviceHelper trendHelper;
    // 血压体征指标选择
    private ImageView systolicIcon;
    /**
     * Filled from the current footer's ivSecond and ivFirst. For blood sugar they hold the meal
     * icons, and for weight and temperature they are not set.
     */
    private ImageView diastolicIcon;
    private DeviceDetailBloodPressureModel bloodPressureModel;
    // 血糖体征指标选择
    private DeviceDetailBloodSugarModel bloodSugarModel;

    // 横屏布局
    private DetailTrendMapBinding binding;

    /**
     * Builds the models and the helper, handing the helper this view model and the
     * FragmentManager; nothing is shown until init runs.
     */
    public TrendMapViewModel(Context context, int trendType,
                             FragmentManager fm) {
        super(context);
        this.trendType = trendType;
        trendModel = new DetailTrendMapHorizontalModel();
        bloodPressureModel = new DeviceDetailBloodPressureModel();
        bloodSugarModel = new DeviceDetailBloodSugarModel();
        trendHelper = new MonitorDetailAdviceHelper(context, trendType, this, fm);
    }


    /**
     * 初始化数据及界面
     *
     * @param binding DataBinding对象
     * @param intent  Intent数据
     */
    public void init(DetailTrendMapBinding binding, Intent intent) {
        // Stored first because updateTrendView reads frameContainer from it.
        this.binding = binding;
        trendModel.setOnClickListener(this::onClick);
        trendModel.setOnCheckedChangeListener(this::onCheckedChanged);
        trendHelper.setTrendType(trendType);
        // Missing extras give position 0 and both selection flags true; the range, list and
        // current item are passed through as read.
        trendHelper.setRangeType(intent.getStringExtra("rangeType"));
        trendHelper.setCurrentList((List<RecordData>) intent.getSerializableExtra("currentList"));
        trendHelper.setCurrentData((RecordData) intent.getSerializableExtra("currentData"));
        trendHelper.setCurrentPosition(intent.getIntExtra("currentPosition", 0));
        trendHelper.setSystolicChecked(intent.getBooleanExtra("systolicChecked", true));
        trendHelper.setBeforeMealChecked(intent.getBooleanExtra("beforeMealChecked", true));
        trendHelper.setDataCallback(dataCallback);
        trendHelper.setTrendMap(binding.trendMap);
        // Auto-load is switched on before the first refreshData call.
        trendHelper.setAutoLoad(true);
        trendHelper.refreshData();

        // 页面初始化
        if ("0".equals(trendHelper.getRangeType())) {
            // 日
            binding.dayRadio.setChecked(true);
        } else if ("1".equals(trendHelper.getRangeType())) {
            // 月
            binding.monthRadio.setChecked(true);
        } else if ("2".equals(trendHelper.getRangeType())) {
            // 周
            binding.weekRadio.setChecked(true);
        }
        // The footer is built after the helper holds the flags that its updateIcons calls read.
        updateTrendView();
    }

    // ====================================趋势图页面加载实现方法=============================================

    /**
     * 更新页面布局
     */
    private void updateTrendView() {
        // Clearing first keeps a single footer in the container when this runs again.
        binding.frameContainer.removeAllViews();
        if (2 == trendType) {
            // 体重折线图底部布局
            trendModel.detailTitle.set("体重kg");
            // %s prints the floats as "18.5" and "24.0", giving "BMI正常值范围:18.5-24.0".
            trendModel.detailRange.set(String.format("BMI正常值范围:%s-%s", 18.5f, 24f));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_detail_weight_trend_footer, null);
            binding.frameContainer.addView(view);

        } else if (3 == trendType) {
            // 体温折线图底部布局
            trendModel.detailTitle.set("体温℃");
            trendModel.detailRange.set(String.format("正常值范围:%sC-%sC", 36.0f, 37.3f));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_detail_temperature_trend_footer, null);
            binding.frameContainer.addView(view);

        } else if (0 == trendType) {
            // 血压折线图底部布局
            trendModel.detailTitle.set("血压(mmHg)");
            trendModel.detailRange.set(String.format("收缩压正常范围值:%smmHg-%smmHg 舒张压正常范围值:%smmHg-%smmHg", 90f, 140f, 60f, 90f));
            AbstractBloodPressureBinding bloodPressureBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()), R.layout.layout_device_detail_blood_pressure_trend_footer, null, false);
            bloodPressureBinding.setBloodPressureModel(bloodPressureModel);
            // The footer model sends its clicks to the same onClick as the main model.
            bloodPressureModel.setOnClickListener(this::onClick);
            systolicIcon = bloodPressureBinding.ivSecond;
            diastolicIcon = bloodPressureBinding.ivFirst;
            binding.frameContainer.addView(bloodPressureBinding.getRoot());
            // 设置显示状态
            trendHelper.updateIcons(systolicIcon, diastolicIcon, trendHelper.isSystolicChecked());

        } else if (1 == trendType) {
            //血糖折线图底部布局
            trendModel.detailTitle.set("血糖值(mmol)");
            trendModel.detailRange.set(String.format("餐前正常范围值:%smmol-%smmol 餐后正常范围值:%smmol-%smmol", 3.9f, 6.1f, 6.7f, 9.4f));
            BloodSugarTrendFooterBinding bloodSugarBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()), R.layout.layout_device_detail_blood_sugar_trend_footer, null, false);
            bloodSugarBinding.setBloodSugarModel(bloodSugarModel);
            bloodSugarModel.setOnClickListener(this::onClick);
            systolicIcon = bloodSugarBinding.ivSecond;
            diastolicIcon = bloodSugarBinding.ivFirst;
            binding.frameContainer.addView(bloodSugarBinding.getRoot());
            // The starting icon state follows the before-meal flag, just as the blood-pressure
            // footer follows the systolic flag.
            trendHelper.updateIcons(systolicIcon, diastolicIcon, trendHelper.isBeforeMealChecked());
        }
    }


    // ================================= 事件监听 ==================================================================
    private void onClick(View view) {
        // Each branch ignores taps that ClickUtil reports as too fast. The left date arrow passes
        // 0 and the right arrow 1 to moveDate.
        if (view.getId() == R.id.rl_date_left) {
            if (!ClickUtil.isFastClick()) {
                trendHelper.moveDate(0);
            }

        } else if (view.getId() == R.id.rl_date_right) {
            if (!ClickUtil.isFastClick()) {
                trendHelper.moveDate(1);
            }

        } else if (view.getId() == R.id.iv_systolic) {
            if (!ClickUtil.isFastClick()) {
                // Icons are updated first, then the flag is stored, then the chart reloads with
                // the chosen indicator.
                trendHelper.updateIcons(systolicIcon, diastolicIcon, true);
                trendHelper.setSystolicChecked(true);
                trendHelper.refreshData();
            }

        } else if (view.getId() == R.id.iv_diastolic) {
            if (!ClickUtil.isFastClick()) {
                trendHelper.updateIcons(systolicIcon, diastolicIcon, false);
                trendHelper.setSystolicChecked(false);
                trendHelper.refreshData();
            }

        } else if (view.getId() == R.id.iv_before_meal) {
            if (!ClickUtil.isFastClick()) {
                // The meal icons reuse the same two fields, so true highlights the same icon
                // position as the systolic choice does.
                trendHelper.updateIcons(systolicIcon, diastolicIcon, true);
                trendHelper.setBeforeMealChecked(true);
                trendHelper.refreshData();
            }

        } else if (view.getId() == R.id.iv_after_meal) {
            if (!ClickUtil.isFastClick()) {
                trendHelper.updateIcons(systolicIcon, diastolicIcon, false);
                trendHelper.setBeforeMealChecked(false);
                trendHelper.refreshData();
            }

        } else if (view.getId() == R.id.iv_trend_vertical) {
            // The result is returned only when the hosting context is
            // DetailTrendMapHorizontalActivity.
            if (!ClickUtil.isFastClick()) {
                // 返回竖屏时的Result值
                if (getContext() instanceof DetailTrendMapHorizontalActivity) {
                    ((DetailTrendMapHorizontalActivity) getContext()).setResultBack();
                }
            }
        }
    }

    /**
     * 趋势图日期类型
     *
     * @param group     父控件容器
     * @param checkedId 触发的ID值
     */
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // Day, week and month map to range codes 2, 3 and 4 in the helper, unlike the "0"/"1"/"2"
        // strings that init reads from the Intent.
        if (checkedId == R.id.rb_checked_day) {
            trendHelper.switchRangeType(2);

        } else if (checkedId == R.id.rb_checked_week) {
            trendHelper.switchRangeType(3);

        } else if (checkedId == R.id.rb_checked_month) {
            trendHelper.switchRangeType(4);
        }
    }

    /**
     * 趋势图数据实现回调
     */
    private IMonitorDetailDataCallback dataCallback = new IMonitorDetailDataCallback() {

        // No work is done when a request starts.
        @Override
        public void startRequest() {

        }

        @Override
        public void requestSuccess(List<RecordData> model) {
            // A successful request and a page update both just redraw through refreshData.
            trendHelper.refreshData();
        }

        @Override
        public void requestFail(Throwable throwable) {
            // The cast expects every failure to be an HttpRequestException.
            HttpRequestException httpRequestException = (HttpRequestException) throwable;
            showErrorToast(httpRequestException.getHttpState());
        }

        @Override
        public void updatePageData() {
            trendHelper.refreshData();
        }
    };
    /**
     * -1 selects the network message, -2 the timeout message, and anything else the generic
     * failure, shown as a toast using this view model's context.
     */
    private void showErrorToast(int errorCode) {
        String text = "";
        if (errorCode == -1) {
            // 网络异常
            text = getContext().getResources().getString(R.string.common_network_fail);

        } else if (errorCode == -2) {
            // 请求超时
            text = getContext().getResources().getString(R.string.common_request_time_out);
        } else {
            // 异常返回
            text = getContext().getResources().getString(R.string.common_request_fail);
        }
        ToastUtil.show(text);
    }


    /**
     * Returns the model created in the constructor, whose listeners are set in init.
     */
    public DetailTrendMapHorizontalModel getTrendModel() {
        return trendModel;
    }

    public MonitorDetailAdviceHelper getTrendHelper() {
        return trendHelper;
    }
}
