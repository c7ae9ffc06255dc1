/*
 * Drives the weight device detail screen: one weight model is bound to both the header and the
 * statistics layout, and every value shown is written into that model. setupViews inflates both
 * bindings and fills placeholders. createTopView and createPagerBeans read those bindings, so
 * setupViews must have run before them. setRecord fills the header from a single record, where
 * value1 is the weight and value2 the BMI. showRecords folds a list of records into per-class
 * counts for the pie chart and max, min and average weight for the bar chart.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.bean.MonitorDetailPagerBean;
import com.meldavel.monitor.databinding.AbstractDeviceDetailWeightBinding;
import com.meldavel.monitor.databinding.WeightDetailHeaderBinding;
import com.meldavel.monitor.model.DeviceDetailWeightModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailWeightViewModel extends MonitorDetailViewModel
{
    /**
     * BMI classes returned by classifyBmi; STATE_OBESE has no case of its own in setRecord or
     * showRecords and falls to their default handling.
     */
    private final int STATE_NORMAL = 0;
    private final int STATE_THIN = 1;
    private final int STATE_FAT = 2;
    private final int STATE_OBESE = 3;
    private WeightDetailHeaderBinding headerBinding;
    private AbstractDeviceDetailWeightBinding statisticBinding;
    /**
     * Shared by both bindings, so each set on it updates the header and the statistics layout
     * together.
     */
    private DeviceDetailWeightModel weightModel;

    public DeviceDetailWeightViewModel(Context context, int deviceType, FragmentManager fragmentManager)
    {
        super(context, deviceType, fragmentManager);
        weightModel = new DeviceDetailWeightModel();
    }

    @Override
    protected void setupViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.layout_device_detail_header_layout_weight, null, false);
        headerBinding.setModel(weightModel);

        statisticBinding = DataBindingUtil.inflate(inflater, R.layout.layout_device_detail_statistical_view_weight, null, false);
        statisticBinding.setModel(weightModel);

        // Placeholders stay until a record arrives; "--" does not end in "kg", so styleUnitText
        // adds no size spans.
        weightModel.currentWeight.set(styleUnitText("--"));
        weightModel.currentBMI.set(styleUnitText("--"));
        weightModel.weightState.set("--");
        weightModel.weightTime.set(String.format("测试时间：%s", "--"));

        // Zero counts and zero weights give the charts empty but set data before any records load.
        bindCounts(0, 0, 0);
        bindWeightStats(0F, 0F, 0F);
    }

    @Override
    protected View createTopView()
    {
        // Returns the binding made in setupViews.
        return headerBinding.getRoot();
    }

    @Override
    protected View createBottomView()
    {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_device_detail_weight_trend_footer, null, false);
    }

    @Override
    protected List<MonitorDetailPagerBean> createPagerBeans()
    {
        List<MonitorDetailPagerBean> beanList = new ArrayList<>();
        // List order is tab order; the header, list and remind views come from the base class.
        beanList.add(new MonitorDetailPagerBean("趋势图", getHeaderView()));
        beanList.add(new MonitorDetailPagerBean("统计", statisticBinding.getRoot()));
        beanList.add(new MonitorDetailPagerBean("数据", getListView()));
        beanList.add(new MonitorDetailPagerBean("医生建议", getRemindView()));
        return beanList;
    }

    @Override
    public boolean isRecordSelected(RecordData bean)
    {
        // Only records whose BMI falls in the normal band count as selected, e.g. 22.0 does and
        // 24.0 does not.
        return classifyBmi(bean) == STATE_NORMAL;
    }

    @Override
    protected void setRecord(RecordData recordBean)
    {
        if (recordBean == null)
        {
            weightModel.currentWeight.set(styleUnitText("--"));
            weightModel.currentBMI.set(styleUnitText("--"));
            weightModel.weightState.set("--");
            weightModel.weightTime.set(String.format("测试时间：%s", "--"));
        }
        else
        {
            int bmiState = classifyBmi(recordBean);
            // Starts at the obese label so STATE_OBESE, which has no case below, keeps it.
            String weightState = "肥胖";
            switch (bmiState)
            {
                case STATE_NORMAL:
                    weightState = "正常";
                    break;
                case STATE_THIN:
                    weightState = "偏瘦";
                    break;
                case STATE_FAT:
                    weightState = "偏胖";
                    break;
            }

            // The weight gets "kg" appended so styleUnitText sizes number and unit apart; the BMI
            // has no unit and keeps the default size.
            weightModel.currentWeight.set(styleUnitText(recordBean.getValue1() + "kg"));
            weightModel.currentBMI.set(styleUnitText(recordBean.getValue2()));
            weightModel.weightState.set(weightState);
            weightModel.weightTime.set(String.format("测试时间：%s", recordBean.getRecordTime()));
        }
    }

    @Override
    protected void showRecords(List<RecordData> recordBeanList)
    {
        // A null or empty list returns early and leaves the earlier statistics on screen.
        if (recordBeanList == null || recordBeanList.size() == 0)
        {
            return;
        }

        int normalTime = 0, thinTime = 0, fatTime = 0;
        // Max and min are seeded from the first record; e.g. weights 60, 62 and 58 give max 62,
        // min 58 and average 180 / 3 = 60.
        float maxWeight = parseFloat(recordBeanList.get(0).getValue1());
        float minWeight = parseFloat(recordBeanList.get(0).getValue1());
        float totalWeight = 0F;

        for (RecordData bean : recordBeanList)
        {
            int bmiState = classifyBmi(bean);
            switch (bmiState)
            {
                case STATE_NORMAL:
                    ++normalTime;
                    break;
                case STATE_THIN:
                    ++thinTime;
                    break;
                // Both STATE_FAT and STATE_OBESE land here, so the fat count includes obese
                // records.
                default:
                    ++fatTime;
                    break;
            }
            float weight = parseFloat(bean.getValue1());
            totalWeight += weight;
            if (maxWeight < weight)
            {
                maxWeight = weight;
            }
            if (minWeight > weight)
            {
                minWeight = weight;
            }
        }

        // The early return guarantees at least one record, so this never divides by zero.
        float average = totalWeight / recordBeanList.size();

        bindCounts(thinTime, normalTime, fatTime);
        bindWeightStats(maxWeight, minWeight, average);
    }

    /**
     * Writes the three count labels and the pie items; testCount is their sum, e.g. 1 thin, 3
     * normal and 2 fat give 6.
     */
    private void bindCounts(int thinCount, int normalCount, int fatCount)
    {
        weightModel.weightThinTime.set(String.format("偏瘦次数 %s次", String.valueOf(thinCount)));
        weightModel.weightFatTime.set(String.format("偏胖次数 %s次", String.valueOf(fatCount)));
        weightModel.weightNormalTime.set(String.format("正常次数 %s次", String.valueOf(normalCount)));

        List<MonitorDetailChartItemBean> items = new ArrayList<>();
        items.add(new MonitorDetailChartItemBean("偏瘦次数", thinCount, R.color.yellow));
        items.add(new MonitorDetailChartItemBean("偏胖次数", fatCount, R.color.purple));
        items.add(new MonitorDetailChartItemBean("正常次数", normalCount, R.color.green));

        weightModel.testCount.set(thinCount + fatCount + normalCount);
        weightModel.pieChartItems.set(items);
    }

    private void bindWeightStats(float maxWeight, float minWeight, float averageWeight)
    {
        // Only the average becomes text; max and min reach the bar chart as raw floats.
        weightModel.weightAverageValue.set(String.format("平均值 %skg", formatValue(averageWeight)));

        List<MonitorDetailChartItemBean> items = new ArrayList<>();
        items.add(new MonitorDetailChartItemBean("最大值", maxWeight, R.color.colorDeepBrown));
        items.add(new MonitorDetailChartItemBean("最小值", minWeight, R.color.colorLightBrown));
        weightModel.barChartItems.set(items);
    }

    /**
     * Bands are below 18.5 thin, 18.5 up to but not including 24 normal, 24 up to but not
     * including 28 fat, and 28 or more obese; e.g. 24.0 is fat and 28.0 is obese.
     */
    private int classifyBmi(RecordData bean)
    {
        float bmi = parseFloat(bean.getValue2());
        if (bmi < 18.5)
        {
            return STATE_THIN;
        }
        if (bmi >= 18.5F && bmi < 24F)
        {
            return STATE_NORMAL;
        }
        if (bmi >= 24F && bmi < 28F)
        {
            return STATE_FAT;
        }

        return STATE_OBESE;
    }

    /**
     * For text ending in "kg" the part before the unit gets 18sp and the unit 12sp; e.g. "65.2kg"
     * has length 6, so index 4 puts "65.2" at 18sp and "kg" at 12sp. Any other text comes back
     * with no spans.
     */
    private SpannableString styleUnitText(String text)
    {
        SpannableString spannableString = new SpannableString(text);
        if (text.endsWith("kg"))
        {
            int index = text.length() - 2;
            spannableString.setSpan(new AbsoluteSizeSpan(spToPx(getContext(), 18)), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(spToPx(getContext(), 12)), index, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Scales by the font-aware scaledDensity and rounds by adding 0.5 before truncating; e.g. 18sp
     * at 2.75 gives 49.5 + 0.5 = 50px.
     */
    private int spToPx(Context context, float sp)
    {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + .5F);
    }
}
