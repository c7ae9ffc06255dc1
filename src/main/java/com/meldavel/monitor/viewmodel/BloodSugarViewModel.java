/*
 * Drives the blood-sugar detail screen on top of MonitorDetailViewModel. setupViews inflates
 * header, trend-footer and statistics layouts that all bind one DeviceDetailBloodSugarModel, so
 * any model field written here shows in every layout that reads it. The create* overrides hand
 * those views and a four-page pager list to the base class. setRecord updates the test time for
 * the chosen record, while showRecords walks the list once to fill the current day's per-meal
 * slots and to compute low/high/normal counts plus per-group average, max and min. setupPager,
 * showCounts and showAverages are the shared writers that reset or publish those model fields.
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
import com.meldavel.monitor.databinding.BloodSugarTrendFooterBinding;
import com.meldavel.monitor.databinding.BloodSugarDetailBinding;
import com.meldavel.monitor.databinding.DeviceDetailBloodSugarBinding;
import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarViewModel extends MonitorDetailViewModel {

    private BloodSugarTrendFooterBinding footerBinding;
    private BloodSugarDetailBinding headerBinding;
    private DeviceDetailBloodSugarBinding statisticBinding;

    /**
     * Single model shared by all three bindings and the click listener; it is built in the
     * constructor so it exists before setupViews binds it.
     */
    private DeviceDetailBloodSugarModel model;

    public BloodSugarViewModel(Context context, int deviceType, FragmentManager fragmentManager) {
        super(context, deviceType, fragmentManager);
        model = new DeviceDetailBloodSugarModel();
    }

    /**
     * Must run before createTopView, createBottomView and createPagerBeans, since they read the
     * bindings created here. Bindings are inflated with no parent and are not attached here. It
     * ends by writing placeholders: '--' meal slots, zero counts and zero averages, so the charts
     * have data before any record arrives.
     */
    @Override
    protected void setupViews() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_header_layout_blood_sugar, null, false);
        footerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_blood_sugar_trend_footer, null, false);

        statisticBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_device_detail_statistical_view_blood_sugar, null, false);

        statisticBinding.setModel(model);
        headerBinding.setModel(model);
        footerBinding.setBloodSugarModel(model);

        setFirstIcon(footerBinding.ivSecond);
        setSecondIcon(footerBinding.ivFirst);

        // Routes clicks raised through the model to the inherited onClick.
        model.setOnClickListener(this::onClick);
        model.sugarTime.set(String.format("测试时间：%s", "--"));

        setupPager();
        showCounts(0, 0, 0);
        showAverages(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
    }

    @Override
    protected View createTopView() {
        return headerBinding.getRoot();
    }

    @Override
    protected View createBottomView() {
        return footerBinding.getRoot();
    }

    @Override
    protected List<MonitorDetailPagerBean> createPagerBeans() {
        // List order sets the tab order: trend chart, statistics, data list, doctor's advice. Only
        // the statistics page comes from this class's bindings; the others come from base-class
        // getters.
        List<MonitorDetailPagerBean> mPagerBeans = new ArrayList<>();
        mPagerBeans.add(new MonitorDetailPagerBean("趋势图", getHeaderView()));
        mPagerBeans.add(new MonitorDetailPagerBean("统计", statisticBinding.getRoot()));
        mPagerBeans.add(new MonitorDetailPagerBean("数据", getListView()));
        mPagerBeans.add(new MonitorDetailPagerBean("医生建议", getRemindView()));
        return mPagerBeans;
    }

    @Override
    protected void setRecord(RecordData record) {
        if (record != null) {
            model.sugarTime.set(String.format("测试时间：%s", record.getRecordTime()));

        } else {
            model.sugarTime.set(String.format("测试时间：%s", "--"));
            setupPager();
        }
    }

    @Override
    protected void showRecords(List<RecordData> records) {
        // Leaves the model untouched when the list is null or no current record is set, because
        // the current record's date decides which readings fill the day's slots.
        if (records == null) {
            return;
        }

        if (helper.getCurrentRecord() == null) {
            return;
        }

        // Clearing every slot first means a meal with no reading on the current day shows '--'
        // instead of a value left from an earlier list.
        model.afterTwelve.set("");
        model.afterTwelveTitle.set("");
        model.afterEighteen.set("");
        model.afterEighteenTitle.set("");
        setupPager();

        String value1 = "";
        String currentDay = helper.getCurrentRecord().getRecordDate();
        RecordData afterTwelveRecord = null;
        RecordData afterEighteenRecord = null;
        int low = 0;
        int high = 0;
        int normal = 0;

        int eatBefore = 0;
        float eatBeforeTotal = 0;
        int eatAfter = 0;
        float eatAfterTotal = 0;
        int others = 0;
        float othersTotal = 0;

        // The started flags let the first reading of each group seed both min and max. A group
        // with no readings keeps 0 for both, and the bar charts then show 0.
        int eatBeforeStarted = 0;
        int eatAfterStarted = 0;
        int othersStarted = 0;
        float eatBeforeMax = 0f;
        float eatBeforeMin = 0f;
        float eatAfterMax = 0f;
        float eatAfterMin = 0f;
        float othersMax = 0f;
        float othersMin = 0f;

        for (int i = 0; i < records.size(); i++) {
            RecordData record = records.get(i);
            float response = parseFloat(record.getValue2());
            // Only readings dated like the current record fill the meal slots, but readings of
            // every date feed the counts and averages.
            boolean isSameDay = currentDay.equals(record.getRecordDate());
            value1 = record.getValue1();
            // 1: before meal, 2: after meal, 3: temporary measurement
            int weight = 3;
            // Codes 1, 3 and 5 are before-meal readings (weight 1), codes 2, 4 and 6 after-meal
            // (weight 2), and anything else is weight 3. value1 must be non-null, because a String
            // switch throws NullPointerException on null.
            switch (value1) {
                case "1":
                    weight = 1;
                    if (isSameDay) {
                        model.beforeBreakfast.set(record.getValue2());
                    }
                    break;
                case "2":
                    weight = 2;
                    if (isSameDay) {
                        model.afterBreakfast.set(record.getValue2());
                    }
                    break;
                case "3":
                    weight = 1;
                    if (isSameDay) {
                        model.beforeLunch.set(record.getValue2());
                    }
                    break;
                case "4":
                    weight = 2;
                    if (isSameDay) {
                        model.afterLunch.set(record.getValue2());
                    }
                    break;
                case "5":
                    weight = 1;
                    if (isSameDay) {
                        model.beforeDinner.set(record.getValue2());
                    }
                    break;
                case "6":
                    weight = 2;
                    if (isSameDay) {
                        model.afterDinner.set(record.getValue2());
                    }
                    break;
                // On the current day the first unmatched reading takes the afterTwelve slot and
                // each later one overwrites afterEighteen, so with three such readings the third
                // is the one shown.
                default:
                    weight = 3;
                    if (isSameDay) {
                        if (afterTwelveRecord == null) {
                            afterTwelveRecord = record;
                        } else {
                            afterEighteenRecord = record;
                        }
                    }
                    break;
            }

            if (weight == 1) {
                eatBefore++;
                eatBeforeTotal += response;
                if (eatBeforeStarted == 0) {
                    eatBeforeMin = eatBeforeMax = response;
                    eatBeforeStarted = 1;
                }

                if (eatBeforeMax < response) {
                    eatBeforeMax = response;
                }

                if (eatBeforeMin > response) {
                    eatBeforeMin = response;
                }

                // Before-meal band: below 3.9 is low, above 6.1 is high, anything else is normal.
                // For example, 5.0 counts as normal and 7.0 as high.
                if (response < 3.9) {
                    low++;
                } else if (response > 6.1) {
                    high++;
                } else {
                    normal++;
                }
            } else if (weight == 2) {
                eatAfter++;
                eatAfterTotal += response;
                if (eatAfterStarted == 0) {
                    eatAfterMin = eatAfterMax = response;
                    eatAfterStarted = 1;
                }

                if (eatAfterMax < response) {
                    eatAfterMax = response;
                }
                if (eatAfterMin > response) {
                    eatAfterMin = response;
                }

                // After-meal band is 6.7 to 9.4 inclusive, so 8.0 is normal, 6.0 low and 10.2
                // high. Weight-3 readings below are never counted as low, high or normal, so
                // testCount covers meal readings only.
                if (response < 6.7) {
                    low++;
                } else if (response > 9.4) {
                    high++;
                } else {
                    normal++;
                }
            } else {
                others++;
                othersTotal += response;

                if (othersStarted == 0) {
                    othersMin = othersMax = response;
                    othersStarted = 1;
                }

                if (othersMax < response) {
                    othersMax = response;
                }
                if (othersMin > response) {
                    othersMin = response;
                }
            }
        }

        if (afterTwelveRecord != null) {
            // Expects recordTime to hold a space followed by a time with at least one colon. A
            // second token of 14:05:30 becomes the title 14:05.
            String[] afterTwelveRecordTimes = afterTwelveRecord.getRecordTime().split(" ");
            String afterTwelveRecordTime = afterTwelveRecordTimes[1];
            afterTwelveRecordTime = String.format("%s:%s", afterTwelveRecordTime.split(":")[0], afterTwelveRecordTime.split(":")[1]);
            model.afterTwelveTitle.set(afterTwelveRecordTime);
            model.afterTwelve.set(afterTwelveRecord.getValue2());
        }

        if (afterEighteenRecord != null) {
            String[] afterEighteenRecordTimes = afterEighteenRecord.getRecordTime().split(" ");
            String afterEighteenRecordTime = afterEighteenRecordTimes[1];
            afterEighteenRecordTime = String.format("%s:%s", afterEighteenRecordTime.split(":")[0], afterEighteenRecordTime.split(":")[1]);
            // For this slot the time goes into afterEighteenTitle and the value into
            // afterEighteen.
            model.afterEighteenTitle.set(afterEighteenRecordTime);
            model.afterEighteen.set(afterEighteenRecord.getValue2());
        }

        // The zero-count guards keep an empty group at 0 instead of the NaN that 0f / 0 would
        // give.
        float eatBeforeAverage = eatBefore == 0 ? 0 : eatBeforeTotal / eatBefore;
        float eatAfterAverage = eatAfter == 0 ? 0 : eatAfterTotal / eatAfter;
        float othersAverage = others == 0 ? 0 : othersTotal / others;

        showCounts(low, high, normal);

        showAverages(eatBeforeAverage, eatAfterAverage, othersAverage, eatBeforeMax, eatBeforeMin, eatAfterMax, eatAfterMin, othersMax, othersMin);
    }


    /**
     * Sets the six meal slots to '--' and both extra slots to empty strings. Called from
     * setupViews, from setRecord with null and from showRecords.
     */
    private void setupPager() {
        model.beforeBreakfast.set("--");
        model.afterBreakfast.set("--");
        model.beforeLunch.set("--");
        model.afterLunch.set("--");
        model.beforeDinner.set("--");
        model.afterDinner.set("--");

        model.afterTwelveTitle.set("");
        model.afterTwelve.set("");
        model.afterEighteenTitle.set("");
        model.afterEighteen.set("");
    }

    /**
     * Writes the three count labels and a pie list in fixed order: low (yellow), high (purple),
     * normal (green). testCount is their sum, so counts 2, 1 and 5 give 8.
     */
    private void showCounts(int low, int high, int normal) {
        model.sugarLowTime.set(String.format("偏低次数 %s次", String.valueOf(low)));
        model.sugarHighTime.set(String.format("偏高次数 %s次", String.valueOf(high)));
        model.sugarNormalTime.set(String.format("正常次数 %s次", String.valueOf(normal)));

        List<MonitorDetailChartItemBean> beans = new ArrayList<>();
        beans.add(new MonitorDetailChartItemBean("偏低次数", low, R.color.yellow));
        beans.add(new MonitorDetailChartItemBean("偏高次数", high, R.color.purple));
        beans.add(new MonitorDetailChartItemBean("正常次数", normal, R.color.green));
        model.testCount.set(low + high + normal);
        model.pieChartItems.set(beans);
    }

    /**
     * Parameters are positional: three averages, then max and min for before-meal, after-meal and
     * other readings. Each group gets its own two-bar list with max first, and the averages go
     * through the inherited formatValue.
     */
    private void showAverages(float eatBeforeAverage, float eatAfterAverage, float othersAverage,
                              float eatBeforeMax, float eatBeforeMin, float eatAfterMax, float eatAfterMin,
                              float othersMax, float othersMin) {
        model.beforeMealAverage.set(String.format("餐前平均值:%s", formatValue(eatBeforeAverage)));
        model.afterMealAverage.set(String.format("餐后平均值:%s", formatValue(eatAfterAverage)));
        model.temporaryAverage.set(String.format("临时平均值:%s", formatValue(othersAverage)));

        List<MonitorDetailChartItemBean> beforeMealBarChartItems = new ArrayList<>();
        List<MonitorDetailChartItemBean> afterMealBarChartItems = new ArrayList<>();
        List<MonitorDetailChartItemBean> temporaryBarChartItems = new ArrayList<>();
        beforeMealBarChartItems.add(new MonitorDetailChartItemBean("最大", eatBeforeMax, R.color.colorDiastolicAverageMax));
        beforeMealBarChartItems.add(new MonitorDetailChartItemBean("最小", eatBeforeMin, R.color.colorDiastolicAverageMin));
        afterMealBarChartItems.add(new MonitorDetailChartItemBean("最大", eatAfterMax, R.color.colorSystolicAverageMax));
        afterMealBarChartItems.add(new MonitorDetailChartItemBean("最小", eatAfterMin, R.color.colorSystolicAverageMin));
        temporaryBarChartItems.add(new MonitorDetailChartItemBean("最大", othersMax, R.color.colorPulseRateAverageMax));
        temporaryBarChartItems.add(new MonitorDetailChartItemBean("最小", othersMin, R.color.colorPulseRateAverageMin));
        model.beforeMealBarChartItems.set(beforeMealBarChartItems);
        model.afterMealBarChartItems.set(afterMealBarChartItems);
        model.temporaryBarChartItems.set(temporaryBarChartItems);
    }

    /**
     * Reports no record as selected, whatever its value.
     */
    @Override
    public boolean isRecordSelected(RecordData record) {
        return false;
    }
}
