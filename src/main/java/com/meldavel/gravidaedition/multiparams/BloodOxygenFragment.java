/*
 * Shows the blood-oxygen page: it inflates the layout, then builds a one-page ViewPager holding a
 * two-axis ChartView with two empty curves, and checks whether the device can use Bluetooth LE. A
 * reminder bar shows the Bluetooth state, and when Bluetooth is off an alert dialog offers to turn
 * it on. Tapping the bar shows the dialog again, but only in the off state. The dialog's positive
 * button enables the adapter and hides the bar.
 */
package com.meldavel.gravidaedition.multiparams;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.ViewPagerAdapter;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.Point;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.ChartView;

import java.util.ArrayList;

/**
 * @描述 血氧
 */

public class BloodOxygenFragment extends FragmentPageBase implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private BluetoothAdapter mBlueadapter;
    private RelativeLayout mBluetoothRemind;
    private TextView mTVRemind;

    private AlertDialogFragment mAlertDialog;

    /**
     * Used both to show the dialog and to match its result in onDialogDone.
     */
    private static final String DIALOG = "alert_dialog_blood_oxygen";

    //画图
    ArrayList<String> mXLables = new ArrayList<String>();
    ArrayList<Curve> mCurves = new ArrayList<>();
    private ChartView mChartView;
    ArrayList<Point> mPoints = new ArrayList<>();
    //网格的一节宽度
    private int mGridWidth = 50;
    ArrayList<View> mPageViews = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_oxygen, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {

        // The dialog's title, positive and negative button texts are fixed here; the message is
        // passed on each show call.
        mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "", "开启", "取消", false, false);
        mBluetoothRemind = (RelativeLayout) mActivity.findViewById(R.id.rllyt_blood_oxygen_bluetooth_remind);//蓝牙开关显示或者不显示
        mBluetoothRemind.setOnClickListener(this);//点击蓝牙的状态
        mTVRemind = (TextView) mActivity.findViewById(R.id.tv_blood_0xygen_remind);//描述蓝牙的状态

        //View个数只需一个
        ViewPager viewPager = (ViewPager) mActivity.findViewById(R.id.vp_blood_oxygen_test);
        LayoutInflater lf = LayoutInflater.from(mActivity);
        View view1 = lf.inflate(R.layout.vp_blood_oxygen, null);
        mPageViews.add(view1);
        viewPager.setAdapter(new ViewPagerAdapter(mPageViews));
        // The chart lives in the inflated pager page, so it is found through that view rather than
        // the activity.
        mChartView = (ChartView) mPageViews.get(0).findViewById(R.id.chart_view_blood_oxygen);

        mProgressBar = (ProgressBar) mActivity.findViewById(R.id.pr_boold_oxygen);

        //画图的初始化
        initChartView();
        mBlueadapter = BluetoothAdapter.getDefaultAdapter();
        // Needs mBlueadapter, so it must run after the adapter is fetched.
        detectionBluetoothStart();
    }

    /**
     * 画图初始化
     */
    private void initChartView() {
        //X坐标的标文字设置mXLables
        mXLables.clear();
        // Seven labels in all: three blank slots, then 0 to 3 minutes.
        mXLables.add("");
        mXLables.add("");
        mXLables.add("");
        mXLables.add("0min");
        mXLables.add("1min");
        mXLables.add("2min");
        mXLables.add("3min");

        //左边的线
        Curve leftCurve = new Curve();
        leftCurve.setLineColor(mActivity.getResources().getColor(R.color.green));
        leftCurve.setCoords(new ArrayList<Point>());

        //右边的线
        Curve rightCurve = new Curve();
        // This curve is drawn against the right axis; the left curve keeps the default.
        rightCurve.setLeft(false);
        rightCurve.setLineColor(mActivity.getResources().getColor(R.color.blue));
        rightCurve.setCoords(new ArrayList<Point>());
        mCurves.clear();
        mCurves.add(leftCurve);
        mCurves.add(rightCurve);
        mChartView.setData(mCurves, mXLables);//设置数据

        // Both axes get seven intervals: (120 − 50) / 10 on the left and (104 − 76) / 4 on the
        // right, so their tick lines can share one grid.
        mChartView.setLeftMaxValue(120);//左边竖直方向最大值
        mChartView.setLeftMinValue(50);//左边竖直方向最小值
        mChartView.setLeftVertSpace(10);//左边竖直方向间隔

        mChartView.setRightMaxValue(104);//右边竖直方向最大值
        mChartView.setRightMinValue(76);//右边竖直方向最小值
        mChartView.setRightVertSpace(4);//右边竖直方向间隔

        mChartView.setHortQuantity(2);//水平方向小于最大值的份数（平均分配）
        mChartView.setVertQuantity(3);//竖直方向小于最大值的份数（平均分配）

        mChartView.setHortSpace(mGridWidth);//网格水平方向的间距

        mChartView.setLineWidth(2);//线的宽度

        //左右两条线的时间点所对应的  点的颜色
        mChartView.setLeftPointColor(Color.RED);
        mChartView.setRightPointColor(Color.RED);

        // Posting defers grid setup to the view's message queue so it runs after this setup code,
        // usually once layout has sized the chart.
        mChartView.post(new Runnable() {
            @Override
            public void run() {
                mChartView.initView();
                mChartView.createGrid();//画网格
            }
        });
        //线  上的值的点大圈c的大小
        mChartView.setCurvePointRadiuSize(5.0f);
        //左右两条线的点大圈的大小
        mChartView.setLeftAndRightPointRadiuSize(5);
    }

    /**
     * 蓝牙是否开启
     */
    public void detectionBluetoothStart() {

        // Checked in order: no LE hardware, then an SDK version below 18, then whether the adapter
        // is on.
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mTVRemind.setText("该手机不支持蓝牙4.0");
            mBluetoothRemind.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT < 18) {
            mTVRemind.setText("该手机系统版本过低");
            mBluetoothRemind.setVisibility(View.VISIBLE);
        } else if (mBlueadapter.isEnabled()) {
            mBluetoothRemind.setVisibility(View.GONE);
        } else {
            // Checking isAdded keeps the same dialog fragment from being shown twice.
            if (!mAlertDialog.isAdded()) {
                mAlertDialog.show(mActivity.getSupportFragmentManager(), DIALOG, "与设备连接需要开启蓝牙");
            }
            mTVRemind.setText("蓝牙未开启");
            mBluetoothRemind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rllyt_blood_oxygen_bluetooth_remind:
                // The shown text gives the state; the unsupported-device messages ignore taps.
                if (mTVRemind.getText().equals("蓝牙未开启")) {
                    mAlertDialog.show(getActivity().getSupportFragmentManager(), DIALOG, "与设备连接需要开启蓝牙");
                }
                break;
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (tag.equals(DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // enable only requests that Bluetooth turn on, but the bar is hidden at once
                // without waiting for the result.
                mBlueadapter.enable();
                mAlertDialog.dismissAllowingStateLoss();
                mBluetoothRemind.setVisibility(View.GONE);
            } else {
                mAlertDialog.dismissAllowingStateLoss();
            }
        }
    }
}
