/*
 * Data-binding adapters that push a test count and chart item lists into the pie and bar chart
 * views. Item lists are set on the view at once, while the bitmap rebuild and layout request are
 * posted, so they run on a later pass of the view's message queue. A null view or list is ignored.
 */
package com.meldavel.monitor.binding;

import androidx.databinding.BindingAdapter;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.view.MonitorDetailBarChartView;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

import java.util.List;

/**
 * 图表数据绑定
 */
public class ChartBindingAdapter {

    @BindingAdapter({"setTestCount"})
    public static void bindTestCount(MonitorDetailPieChartView pieChartView,
                                     int testCount) {
        if (pieChartView == null) {
            return;
        }
        // A negative count is clamped to zero before it reaches the view.
        if (testCount < 0) {
            testCount = 0;
        }
        pieChartView.setTestCount(testCount);
    }


    @BindingAdapter({"setPieItems"})
    public static void bindPieItems(MonitorDetailPieChartView pieChartView,
                                    List<MonitorDetailChartItemBean> pieItems) {
        // A null list is ignored, so the chart keeps the items it had.
        if (pieChartView == null || pieItems == null) {
            return;
        }
        pieChartView.setPieChartItems(pieItems);
        pieChartView.post(() -> refreshPieChart(pieChartView));//推迟到下一次消息循环再刷新
    }

    private static void refreshPieChart(MonitorDetailPieChartView pieChartView) {
        // The bitmap is rebuilt from the items set earlier, then a layout pass is requested.
        pieChartView.createBitmap();
        pieChartView.requestLayout();
    }

    @BindingAdapter({"setBarItems"})
    public static void bindBarItems(MonitorDetailBarChartView barChartView, List<MonitorDetailChartItemBean> barItems) {
        if (barChartView == null || barItems == null) {
            return;
        }
        barChartView.setBarChartItems(barItems);
        barChartView.post(() -> refreshBarChart(barChartView));//推迟到下一次消息循环再刷新
    }

    private static void refreshBarChart(MonitorDetailBarChartView barChartView) {
        barChartView.createBitmap();
        barChartView.requestLayout();
    }

}
