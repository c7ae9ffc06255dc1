/*
 * Backs a blood pressure device detail screen by inflating a header, a trend footer and a
 * statistics page, binding all three to one shared DeviceDetailBloodPressureModel and filling that
 * model's observable fields. setupViews must run before createTopView, createBottomView and
 * createPagerBeans, because those hand out roots of the bindings it creates. setRecord shows a
 * single reading in the header. showRecords folds a list of readings into per-level counts, a pie
 * chart and max/min/average bar charts through updateTimeCounts and updateAverages. Each reading
 * holds systolic and diastolic pressure in value1 as "systolic/diastolic" and the pulse rate in
 * value2.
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
import com.meldavel.monitor.databinding.AbstractBloodPressureBinding;
import com.meldavel.monitor.databinding.AbstractBloodPressureDetailBinding;
import com.meldavel.monitor.databinding.DeviceDetailBloodPressureBinding;
import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailBloodPressureViewModel extends MonitorDetailViewModel {
    private final int TAB_TREND = 0;
    private final int TAB_STATISTICS = 1;
    private final int TAB_DATA = 2;
    private final int TAB_ADVICE = 3;
    private AbstractBloodPressureDetailBinding headerBinding;
    private AbstractBloodPressureBinding trendFooterBinding;
    private DeviceDetailBloodPressureBinding statisticalBinding;
    /**
     * One model is shared by all three bindings, so setting a field here updates the header, the
     * footer and the statistics page together.
     */
    private DeviceDetailBloodPressureModel model;


    public DeviceDetailBloodPressureViewModel(Context context, int deviceType, FragmentManager manager) {
        super(context, deviceType, manager);
        this.model = new DeviceDetailBloodPressureModel();

    }

    @Override
    protected void setupViews() {
        // The layouts are inflated without a parent, and their roots are handed out later by
        // createTopView, createBottomView and createPagerBeans.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_header_layout_blood_pressure, null, false);
        trendFooterBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_blood_pressure_trend_footer, null, false);
        statisticalBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_statistical_view_blood_pressure, null, false);
        headerBinding.setBloodPressureModel(model);
        trendFooterBinding.setBloodPressureModel(model);
        statisticalBinding.setBloodPressureModel(model);

        //图标
        setFirstIcon(trendFooterBinding.ivSecond);
        setSecondIcon(trendFooterBinding.ivFirst);

        // Click events raised through the model are routed to the inherited onClick.
        model.setOnClickListener(this::onClick);

        // These placeholders stay visible until setRecord receives a reading.
        model.systolicPressure.set("--");
        model.diastolicPressure.set("--");
        model.meanPressure.set("--");
        model.pulseRate.set("--");

        model.checkTime.set(String.format("测试时间: %s", "--"));

        // Zeroed statistics give the charts content before showRecords runs, and with all counts
        // zero testCount is 0.
        updateTimeCounts(0, 0, 0, 0, 0, 0);
        updateAverages(0, 0, 0, 0, 0, 0, 0, 0, 0);

    }

    @Override
    protected View createTopView() {
        return headerBinding.getRoot();
    }

    @Override
    protected View createBottomView() {
        return trendFooterBinding.getRoot();
    }

    @Override
    protected List<MonitorDetailPagerBean> createPagerBeans() {
        List<MonitorDetailPagerBean> list = new ArrayList<>();
        // There are four tabs, in the order trend chart, statistics, data list and doctor advice,
        // and the trend and data pages come from base class getters.
        list.add(new MonitorDetailPagerBean("趋势图", getHeaderView()));
        list.add(new MonitorDetailPagerBean("统计", statisticalBinding.getRoot()));
        list.add(new MonitorDetailPagerBean("数据", getListView()));
        list.add(new MonitorDetailPagerBean("医生建议", getRemindView()));

        return list;
    }

    @Override
    protected void setRecord(RecordData bean) {
        // A null record resets the header to the same placeholders that setupViews uses.
        if (null == bean) {
            model.systolicPressure.set("--");
            model.diastolicPressure.set("--");
            model.meanPressure.set("--");
            model.pulseRate.set("--");

            model.checkTime.set(String.format("测试时间: %s", "--"));
            return;
        }

        // value1 must contain '/', otherwise the [1] index throws ArrayIndexOutOfBoundsException.
        int shousuoya = parseInt(bean.getValue1().split("/")[0]);
        int shuzhangya = parseInt(bean.getValue1().split("/")[1]);
        int bpm = parseInt(bean.getValue2());

        // Mean pressure is (systolic + 2 × diastolic) / 3 with integer division, so 120/80 gives
        // 280 / 3 = 93 with the fraction dropped.
        int pingjunya = (shousuoya + 2 * shuzhangya) / 3;

        model.systolicPressure.set(String.valueOf(shousuoya));
        model.diastolicPressure.set(String.valueOf(shuzhangya));
        model.meanPressure.set(String.valueOf(pingjunya));
        model.pulseRate.set(String.valueOf(bpm));

        model.checkTime.set(String.format("测试时间: %s", bean.getRecordTime()));

    }

    @Override
    protected void showRecords(List<RecordData> recordList) {
        // A null or empty list returns early, so the statistics fields keep whatever values they
        // last held.
        if (null == recordList || recordList.size() == 0) {
            return;
        }

        // Min and max start from the first record, and the loop visits that record again, so it
        // can only widen them.
        int shousuoya_max = parseInt(recordList.get(0).getValue1().split("/")[0]);
        int shousuoya_min = parseInt(recordList.get(0).getValue1().split("/")[0]);
        int shuzhangya_max = parseInt(recordList.get(0).getValue1().split("/")[1]);
        int shuzhangya_min = parseInt(recordList.get(0).getValue1().split("/")[1]);
        int bpm_max = parseInt(recordList.get(0).getValue2());
        int bpm_min = parseInt(recordList.get(0).getValue2());

        // The sums are floats so that the averages below keep their fractions.
        float sum_shousuoya = 0;
        float sum_shuzhangya = 0;
        float sum_bpm = 0;

        // statonv1, statonv2 and statonv3 count normal, low and high readings, matching the level
        // codes where 2 and 3 both mean high.
        int shousuoya_statonv1 = 0;
        int shousuoya_statonv2 = 0;
        int shousuoya_statonv3 = 0;

        int shuzhangya_statonv1 = 0;
        int shuzhangya_statonv2 = 0;
        int shuzhangya_statonv3 = 0;

        for (RecordData bean : recordList) {
            int shousuoyaInfo = systolicLevel(bean);     // 0 正常 1 低 2、3 高
            int shuzhangyaInfo = diastolicLevel(bean);   // 0 正常 1 低 2、3 高

            switch (shousuoyaInfo) {
                case 0:
                    shousuoya_statonv1++;
                    break;
                case 1:
                    shousuoya_statonv2++;
                    break;
                case 2:
                case 3:
                    shousuoya_statonv3++;
                    break;
            }

            switch (shuzhangyaInfo) {
                case 0:
                    shuzhangya_statonv1++;
                    break;
                case 1:
                    shuzhangya_statonv2++;
                    break;
                case 2:
                case 3:
                    shuzhangya_statonv3++;
                    break;
            }
            // Values are parsed again here because the level helpers parse them separately and
            // return only a code.
            int currentShousuoya = parseInt(bean.getValue1().split("/")[0]);
            int currentShuzhangya = parseInt(bean.getValue1().split("/")[1]);
            int currentBpm = parseInt(bean.getValue2());

            if (shousuoya_max < currentShousuoya) {
                shousuoya_max = currentShousuoya;
            }

            if (shousuoya_min > currentShousuoya) {
                shousuoya_min = currentShousuoya;
            }

            if (shuzhangya_max < currentShuzhangya) {
                shuzhangya_max = currentShuzhangya;
            }

            if (shuzhangya_min > currentShuzhangya) {
                shuzhangya_min = currentShuzhangya;
            }

            if (bpm_max < currentBpm) {
                bpm_max = currentBpm;
            }

            if (bpm_min > currentBpm) {
                bpm_min = currentBpm;
            }

            sum_shousuoya += currentShousuoya;
            sum_shuzhangya += currentShuzhangya;
            sum_bpm += currentBpm;
        }


        // The size is at least one because of the early return, so this cannot divide by zero;
        // systolic values 120, 130 and 135 average 128.33.
        float shousuoya_avg = sum_shousuoya / recordList.size();
        float shuzhangya_avg = sum_shuzhangya / recordList.size();
        float bpm_avg = sum_bpm / recordList.size();

        // updateTimeCounts takes low, high and normal for each pressure in that order, which is
        // why statonv2, statonv3 and statonv1 are passed in that sequence.
        updateTimeCounts(shousuoya_statonv2, shousuoya_statonv3, shousuoya_statonv1, shuzhangya_statonv2, shuzhangya_statonv3, shuzhangya_statonv1);

        updateAverages(shousuoya_max, shousuoya_min, shousuoya_avg,
                shuzhangya_max, shuzhangya_min, shuzhangya_avg,
                bpm_max, bpm_min, bpm_avg);
    }

    @Override
    public boolean isRecordSelected(RecordData entry) {
        // This screen never reports any entry as selected.
        return false;
    }

    /**
     * Returns 1 for 90 or below (low), 0 for 91–140 (normal), 3 for 141–159 and 2 above 159.
     * showRecords counts both 2 and 3 as high, so 150 gives 3, 165 gives 2, and both add to the
     * high count.
     */
    private int systolicLevel(RecordData recordData) {
        int result = 0;

        int shousuoya = parseInt(recordData.getValue1().split("/")[0]);

        if (shousuoya <= 90) {
            result = 1;
        } else if (shousuoya <= 140) {
            result = 0;
        } else if (shousuoya <= 159) {
            result = 3;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Returns 1 for 60 or below (low), 0 for 61–90 (normal), 3 for 91–94 and 2 above 94, so 92
     * gives 3 and 100 gives 2.
     */
    private int diastolicLevel(RecordData recordData) {
        int result = 0;

        int shuzhangya = parseInt(recordData.getValue1().split("/")[1]); // 舒张压
        if (shuzhangya > 60) {
            if (shuzhangya <= 90) {
                result = 0;
            } else if (shuzhangya <= 94) {
                result = 3;
            } else {
                result = 2;
            }
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * 更新各状态次数
     *
     * @param shousuoyaPianDi      收缩压偏低
     * @param shousuoyaPianGao     收缩压偏高
     * @param shousuoyaZhengChang  收缩压正常
     * @param shuzhangyaPianDi     舒张压偏低
     * @param shuzhangyaPianGao    舒张压偏高
     * @param shuzhangyaZhengChang 舒张压正常
     */
    private void updateTimeCounts(int shousuoyaPianDi,
                                  int shousuoyaPianGao,
                                  int shousuoyaZhengChang,
                                  int shuzhangyaPianDi,
                                  int shuzhangyaPianGao,
                                  int shuzhangyaZhengChang) {

        // Each text label embeds its count, for example "舒张压偏低 3次" for three low diastolic
        // readings.
        model.diastolicLowTime.set(String.format("舒张压偏低 %s次", String.valueOf(shuzhangyaPianDi)));
        model.diastolicHighTime.set(String.format("舒张压偏高 %s次", String.valueOf(shuzhangyaPianGao)));
        model.diastolicNormalTime.set(String.format("舒张压正常 %s次", String.valueOf(shuzhangyaZhengChang)));

        model.systolicLowTime.set(String.format("收缩压偏低 %s次", String.valueOf(shousuoyaPianDi)));
        model.systolicHighTime.set(String.format("收缩压偏高 %s次", String.valueOf(shousuoyaPianGao)));
        model.systolicNormalTime.set(String.format("收缩压正常 %s次", String.valueOf(shousuoyaZhengChang)));

        // 饼图的赋值
        List<MonitorDetailChartItemBean> list = new ArrayList<>();
        // There are six pie slices, diastolic first, each with its own colour per level.
        list.add(new MonitorDetailChartItemBean("舒张压偏低次数", shuzhangyaPianDi, R.color.yellow));
        list.add(new MonitorDetailChartItemBean("舒张压偏高次数", shuzhangyaPianGao, R.color.purple));
        list.add(new MonitorDetailChartItemBean("舒张压正常次数", shuzhangyaZhengChang, R.color.green));

        list.add(new MonitorDetailChartItemBean("收缩压偏低次数", shousuoyaPianDi, R.color.systolic_low));
        list.add(new MonitorDetailChartItemBean("收缩压偏高次数", shousuoyaPianGao, R.color.systolic_high));
        list.add(new MonitorDetailChartItemBean("收缩压正常次数", shousuoyaZhengChang, R.color.systolic_normal));

        // showRecords puts every record into exactly one systolic bucket and one diastolic bucket,
        // so half the sum of the six counts is the record count; 3 records give 6 / 2 = 3.
        model.testCount.set((shousuoyaPianDi + shousuoyaPianGao + shousuoyaZhengChang + shuzhangyaPianDi + shuzhangyaPianGao + shuzhangyaZhengChang) / 2);
        model.pieChartItems.set(list);
    }

    /**
     * 更新血压、脉率平均值
     *
     * @param shousuoMax   收缩压最大值
     * @param shousuoMin   收缩压最小值
     * @param shousuoAvg   收缩压平均值
     * @param shuzhangMax  舒张压最大值
     * @param shuzhangMin  舒张压最小值
     * @param shuzhangAvg  舒张压平均值
     * @param shoulvMax    脉率最大值
     * @param shoulvMin    脉率最小值
     * @param runduAvg     脉率平均值
     */
    private void updateAverages(int shousuoMax, int shousuoMin, float shousuoAvg,
                                int shuzhangMax, int shuzhangMin, float shuzhangAvg,
                                int shoulvMax, int shoulvMin, float runduAvg) {

        // formatValue renders the float averages as text, while max and min go only to the bar
        // charts.
        model.diastolicAverage.set(String.format("舒张压平均值:%s", formatValue(shuzhangAvg)));
        model.systolicAverage.set(String.format("收缩压平均值:%s", formatValue(shousuoAvg)));
        model.pulseRateAverage.set(String.format("脉率平均值:%s", formatValue(runduAvg)));


        // 血压、脉率最大值最小值
        List<MonitorDetailChartItemBean> diastolicItems = new ArrayList<>();
        List<MonitorDetailChartItemBean> systolicItems = new ArrayList<>();
        List<MonitorDetailChartItemBean> pulseRateItems = new ArrayList<>();

        // Each bar chart receives two items, the maximum first and then the minimum.
        diastolicItems.add(new MonitorDetailChartItemBean("最大", shuzhangMax, R.color.colorDiastolicAverageMax));
        diastolicItems.add(new MonitorDetailChartItemBean("最小", shuzhangMin, R.color.colorDiastolicAverageMin));

        systolicItems.add(new MonitorDetailChartItemBean("最大", shousuoMax, R.color.colorSystolicAverageMax));
        systolicItems.add(new MonitorDetailChartItemBean("最小", shousuoMin, R.color.colorSystolicAverageMin));

        pulseRateItems.add(new MonitorDetailChartItemBean("最大", shoulvMax, R.color.colorPulseRateAverageMax));
        pulseRateItems.add(new MonitorDetailChartItemBean("最小", shoulvMin, R.color.colorPulseRateAverageMin));

        model.diastolicBarChartItems.set(diastolicItems);
        model.systolicBarChartItems.set(systolicItems);
        model.pulseRateBarChartItems.set(pulseRateItems);
    }

}
