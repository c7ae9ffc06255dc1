/*
 * Backs a measurement screen with observable fields for the selected member and an error banner, a
 * two-curve chart with separate left and right axes, and a Bluetooth readiness check. The view is
 * held weakly and reached through getViewContract, so callbacks are dropped once it has been
 * collected. bindChartPager inflates a single chart page, keeps its ChartView and configures it;
 * configureChart and drawChart dereference that ChartView, so bindChartPager must run first.
 * showUserPicker opens a member picker whose selections write selectedUser and are forwarded to
 * the view. checkBluetoothSupport reports failures through errorMessage and showError, and
 * dismissError hides the banner again.
 */
package com.meldavel.monitor.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.bean.Curve;
import com.meldavel.library.bean.Point;
import com.meldavel.library.view.ChartView;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.ViewListPagerAdapter;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorUserOperation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BloodOxygenPresenter extends BaseLifecycleViewModel {

    //X轴刻度文字
    ArrayList<String> timeLabels = new ArrayList<>();
    //曲线
    ArrayList<Curve> curves = new ArrayList<>();
    //数据点
    ArrayList<Point> points = new ArrayList<>();
    //X轴刻度间距(dp)
    private int pointSpacing = 50;
    //DisplayMetrics：分辨率
    private DisplayMetrics displayMetrics;
    /**
     * Assigned only in bindChartPager; configureChart, drawChart and the posted draw callback all
     * use it.
     */
    private ChartView chartView;
    //用户选择界面
    private MonitorUserOperation userOperation;

    /**
     * Passed into each MonitorUserOperation and overwritten by userClickListener when a member is
     * picked.
     */
    public final ObservableField<String> selectedUser = new ObservableField<>();
    /**
     * Holds the text of the latest checkBluetoothSupport failure; dismissError leaves it in place.
     */
    public final ObservableField<String> errorMessage = new ObservableField<>();

    /**
     * Set true together with errorMessage on a Bluetooth failure, and false by dismissError.
     */
    public final ObservableField<Boolean> showError = new ObservableField<>();
    public final ObservableField<Boolean> showContent = new ObservableField<>();

    /**
     * Read only through getViewContract, which returns null once the view has been collected.
     */
    private final WeakReference<BloodOxygenContract.View> viewRef;

    /**
     * Caches the default display's metrics once; dpToPx uses their density for every conversion.
     */
    public BloodOxygenPresenter(Context context, BloodOxygenContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);

        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private BloodOxygenContract.View getViewContract(){
        if(viewRef == null || viewRef.get() == null){
            return null;
        }
        return viewRef.get();
    }

    /**
     * The clicked view is not used; only the banner flag is reset.
     */
    public void dismissError(View clickView) {
        showError.set(false);
    }

    /**
     * Builds a new MonitorUserOperation on each call, replacing the previous one, wires
     * userClickListener, then loads all members through setAllUser.
     */
    public void showUserPicker(final View clickView) {
        userOperation = new MonitorUserOperation();
        userOperation.init(clickView, getContext(), selectedUser);
        userOperation.setOnItemClickListener(userClickListener);
        userOperation.setAllUser();
    }

    /**
     * 成员操作接口回调
     */
    private MonitorUserOperation.onItemClickListener userClickListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int position) {
            // Navigates to InformationAppendFragment before notifying the view; position is not
            // used.
            if(getViewContract() != null) {
                getViewContract().forwardFragment(InformationAppendFragment.class);
                getViewContract().onUserAdd();
            }
        }

        @Override
        public void onUserSelected(String value, int position) {
            // selectedUser is updated even when the view is gone, so the bound field still
            // reflects the pick.
            selectedUser.set(value);
            if(getViewContract() != null) {
                getViewContract().onUserSelected();
            }
        }
    };

    /**
     * 绑定图表view
     */
    public void bindChartPager(NoScrollViewPager viewPager) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        ArrayList<android.view.View> chartViews = new ArrayList<>();
        chartViews.add(lf.inflate(R.layout.vp_blood_oxygen, null));
        viewPager.setAdapter(new ViewListPagerAdapter(chartViews));

        // Index 0 is the only page added above.
        chartView = chartViews.get(0).findViewById(R.id.chart_view_blood_oxygen);

        configureChart();
    }

    /**
     * 设置图表view
     */
    private void configureChart() {
        // Clearing first stops a repeated configureChart call from appending a second set of
        // labels.
        if (timeLabels.size() > 0) {
            timeLabels.clear();
        }

        // Seven labels in all, three blank slots then 0min to 3min; the count also sets the chart
        // width below.
        timeLabels.add("");
        timeLabels.add("");
        timeLabels.add("");
        timeLabels.add("0min");
        timeLabels.add("1min");
        timeLabels.add("2min");
        timeLabels.add("3min");

        // The first curve keeps Curve's default side; the second is moved to the right axis with
        // setLeft(false).
        Curve curve = new Curve();
        curve.setLineColor(AppFramework.getApplication().getResources().getColor(R.color.green));
        curve.setCoords(new ArrayList<Point>());
        Curve droneSpeedLine = new Curve();
        droneSpeedLine.setLeft(false);
        droneSpeedLine.setLineColor(AppFramework.getApplication().getResources().getColor(R.color.blue));
        droneSpeedLine.setCoords(new ArrayList<Point>());
        // Reset so a repeated call leaves exactly these two curves.
        curves.clear();
        curves.add(curve);
        curves.add(droneSpeedLine);

        chartView.setData(curves, timeLabels);

        //血氧初始值
        chartView.setLeftMaxValue(120);
        // Left axis runs 50 to 120 in steps of 10, giving (120 - 50) / 10 = 7 intervals.
        chartView.setLeftMinValue(50);
        chartView.setLeftVertSpace(10);
        //脉率初始值
        chartView.setRightMaxValue(104);
        // Right axis runs 76 to 104 in steps of 4, giving (104 - 76) / 4 = 7 intervals, the same
        // count as the left axis.
        chartView.setRightMinValue(76);
        chartView.setRightVertSpace(4);

        chartView.setHortQuantity(2);
        chartView.setVertQuantity(3);
        // Horizontal spacing is pointSpacing in pixels, e.g. 50 dp at density 2.0 becomes 100 px.
        chartView.setHortSpace(dpToPx(pointSpacing));
        chartView.setLineWidth(2);
        chartView.setLeftPointColor(Color.RED);
        chartView.setRightPointColor(Color.RED);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Width is one pointSpacing per label, e.g. 7 × 50 dp = 350 dp, or 700 px at density 2.0;
        // height is a quarter of the display height in pixels.
        chartView.setWidthHeight(dpToPx(timeLabels.size() * pointSpacing), height / 4);
        // post queues initView and createGrid on the view's message queue, so the two radius
        // setters below are applied before drawing.
        chartView.post(() -> drawChart());
        chartView.setCurvePointRadiuSize(5f);
        chartView.setLeftAndRightPointRadiuSize(5f);
    }

    private void drawChart() {
        chartView.initView();
        chartView.createGrid();
    }

    /**
     * dp转换px
     */
    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to nearest: 50 dp at density
        // 2.75 gives 137.5 + 0.5 = 138 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 检测蓝牙设备是否可用
     */
    public void checkBluetoothSupport() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isSupportBluetoothBLE = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // The BLE feature is checked first, so a device lacking it gets that message whatever its
        // SDK level.
        if (!isSupportBluetoothBLE) {
            errorMessage.set(AppFramework.getApplication().getResources().getString(R.string.mobile_phone_not_support_bluetooth));
            showError.set(true);
            return;
        }

        // API 18 is the first Android level with the BLE APIs.
        if(Build.VERSION.SDK_INT < 18){
            errorMessage.set(AppFramework.getApplication().getResources().getString(R.string.mobile_phone_verson_low));
            showError.set(true);
            return;
        }

        // A null adapter is skipped with no error; a disabled one is switched on with enable(),
        // which returns before the radio has finished turning on.
        if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
            bluetoothAdapter.enable();
        }
    }
}
