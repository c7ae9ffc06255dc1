/*
 * Drives the temperature detail screen on top of MonitorDetailViewModel, with header and
 * statistics layouts bound to one DeviceDetailTemperatureModel. setRecord shows the chosen
 * reading's value, a fever level from classifyTemperature and its test time. showRecords computes
 * low/normal/high counts and the average, max and min over the whole list for the pie and bar
 * charts. classifyTemperature also decides isRecordSelected, which is true only for the normal
 * band.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.bean.MonitorDetailPagerBean;
import com.meldavel.monitor.databinding.AbstractDeviceDetailTemperatureBinding;
import com.meldavel.monitor.databinding.TemperatureDetailBinding;
import com.meldavel.monitor.model.DeviceDetailTemperatureModel;

import java.util.ArrayList;
import java.util.List;

public class TemperatureViewModel extends MonitorDetailViewModel {

    /**
     * Returned for readings below 36 or for any value that fails every range test, such as NaN.
     * setRecord shows this level as 低温.
     */
    private final int levelInvalid = -1;
    // 正常
    private final int levelNormal = 0;
    // 低热
    private final int levelLow = 1;
    // 中等热度
    private final int levelMid = 2;
    // 高热
    private final int levelHigh = 3;
    // 超高热
    private final int levelSuperHigh = 4;

    private TemperatureDetailBinding headerBinding;
    private AbstractDeviceDetailTemperatureBinding statisticBinding;

    private DeviceDetailTemperatureModel model;

    public TemperatureViewModel(Context context, int deviceType, FragmentManager fragmentManager) {
        super(context, deviceType, fragmentManager);
        model = new DeviceDetailTemperatureModel();
    }

    /**
     * Must run before createTopView and createPagerBeans, which read the bindings made here. It
     * seeds '--' placeholders and zero statistics so the charts start empty rather than unset.
     */
    @Override
    protected void setupViews() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_header_layout_temperature, null, false);
        headerBinding.setModel(model);
        model.currentTemp.set("--");
        model.currentState.set("--");
        model.tempCheckTime.set(String.format("测试时间：%s", "--"));

        statisticBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_statistical_view_temperature, null, false);
        statisticBinding.setModel(model);

        showCounts(0, 0, 0);
        showAverages(0f, 0f, 0f);
    }

    @Override
    protected View createTopView() {
        return headerBinding.getRoot();
    }

    @Override
    protected View createBottomView() {
        // Inflates a new, unbound footer on every call, so each call returns a distinct view.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_device_detail_temperature_trend_footer, null, false);
    }

    @Override
    protected List<MonitorDetailPagerBean> createPagerBeans() {
        List<MonitorDetailPagerBean> mPagerBeans = new ArrayList<>();
        mPagerBeans.add(new MonitorDetailPagerBean("趋势图", getHeaderView()));
        mPagerBeans.add(new MonitorDetailPagerBean("统计", statisticBinding.getRoot()));
        mPagerBeans.add(new MonitorDetailPagerBean("数据", getListView()));
        mPagerBeans.add(new MonitorDetailPagerBean("医生建议", getRemindView()));
        return mPagerBeans;
    }

    @Override
    public boolean isRecordSelected(RecordData record) {
        // True only for readings from 36 to 37.3 inclusive; for example, 36.8 is selected and 37.5
        // is not.
        return classifyTemperature(record) == levelNormal;
    }

    @Override
    protected void setRecord(RecordData record) {
        if (record == null) {
            model.currentTemp.set("--");
            model.currentState.set("--");
            model.tempCheckTime.set(String.format("测试时间：%s", "--"));
            return;
        }

        int level = classifyTemperature(record);
        String state = "低温";
        // Maps the level to its label. levelInvalid falls through to default and shows 低温, and
        // every path replaces the initial value.
        switch (level) {
            case levelNormal:
                state = "正常";
                break;
            case levelLow:
                state = "低热";
                break;
            case levelMid:
                state = "中等热度";
                break;
            case levelHigh:
                state = "高热";
                break;
            case levelSuperHigh:
                state = "超高热";
                break;
            default:
                state = "低温";
                break;
        }

        // The displayed temperature is the raw value1 string with ℃ appended, not the parsed
        // float.
        model.currentTemp.set(String.format("%s℃", record.getValue1()));
        model.currentState.set(String.format("%s", state));
        model.tempCheckTime.set(String.format("测试时间：%s", record.getRecordTime()));
    }

    @Override
    protected void showRecords(List<RecordData> records) {
        if (records == null) {
            return;
        }

        // Returning on an empty list avoids seeding max and min from element 0 and leaves the
        // previous statistics on screen.
        if (records.size() == 0) {
            return;
        }

        int lowTemperature = 0;
        int highTemperature = 0;
        int normalTemperature = 0;
        float total = 0;
        float max = parseFloat(records.get(0).getValue1());
        float min = parseFloat(records.get(0).getValue1());
        float temperature;
        for (RecordData record : records) {
            temperature = parseFloat(record.getValue1());

            // These bounds match the normal band in classifyTemperature. The float 37.3 widens to
            // just under the double 37.3, so a reading of 37.3 counts as normal.
            if (temperature < 36) {
                lowTemperature++;
            } else if (temperature > 37.3) {
                highTemperature++;
            } else {
                normalTemperature++;
            }

            if (max < temperature) {
                max = temperature;
            }

            if (min > temperature) {
                min = temperature;
            }

            total += temperature;
        }

        // Size is at least 1 here, so the division is defined. For example, readings 36.5, 37.0
        // and 38.0 give 37.166…, with max 38.0 and min 36.5.
        float average = total / records.size();

        // Argument order is low, normal, high. This matches this class's showCounts but not the
        // blood-sugar version, which takes low, high, normal.
        showCounts(lowTemperature, normalTemperature, highTemperature);

        showAverages(average, max, min);
    }

    /**
     * Pie entries stay in low, high, normal order whatever the parameter order, and testCount is
     * their sum.
     */
    private void showCounts(int lowTemperature, int normalTemperature, int highTemperature) {
        model.tempLowTime.set(String.format("偏低次数 %s次", String.valueOf(lowTemperature)));
        model.tempHighTime.set(String.format("偏高次数 %s次", String.valueOf(highTemperature)));
        model.tempNormalTime.set(String.format("正常次数 %s次", String.valueOf(normalTemperature)));
        List<MonitorDetailChartItemBean> beans = new ArrayList<>();
        beans.add(new MonitorDetailChartItemBean("偏低次数", lowTemperature, R.color.yellow));
        beans.add(new MonitorDetailChartItemBean("偏高次数", highTemperature, R.color.purple));
        beans.add(new MonitorDetailChartItemBean("正常次数", normalTemperature, R.color.green));
        model.testCount.set(lowTemperature + highTemperature + normalTemperature);
        model.pieChartItems.set(beans);
    }

    private void showAverages(float average, float max, float min) {
        model.tempAverageValue.set(String.format("平均值 %s", formatValue(average)));
        List<MonitorDetailChartItemBean> beans = new ArrayList<>();
        beans.add(new MonitorDetailChartItemBean("最大值", max, R.color.colorDeepBrown));
        beans.add(new MonitorDetailChartItemBean("最小值", min, R.color.colorLightBrown));
        model.barChartItems.set(beans);
    }

    /**
     * Each range includes its upper bound: 38.0 is low fever, 38.1 moderate, 41.0 high and 41.1
     * super high. The value is read from value1 through the inherited parseFloat.
     */
    private int classifyTemperature(RecordData record) {
        float temperature = parseFloat(record.getValue1());
        if (temperature >= 36 && temperature <= 37.3) {
            return levelNormal;
        } else if (temperature > 37.3 && temperature <= 38) {
            // 低热
            return levelLow;
        } else if (temperature > 38 && temperature <= 39) {
            // 中等热度
            return levelMid;
        } else if (temperature > 39 && temperature <= 41) {
            // 高热
            return levelHigh;
        } else if (temperature > 41) {
            return levelSuperHigh;
        }

        return levelInvalid;
    }
}
