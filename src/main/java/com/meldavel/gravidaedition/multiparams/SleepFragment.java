/*
 * Runs a sleep screen that checks whether the phone can reach the device over Bluetooth and offers
 * to turn Bluetooth on. It also toggles a clock on/off display. onActivityCreatedProxy calls init
 * before fetching the adapter and running detectionBluetoothStart, because detection writes to the
 * reminder views and may show the dialog that init creates. The reminder bar's text records which
 * case was found. A tap on the bar reopens the dialog only when that text is the Bluetooth-off
 * message. onDialogDone enables Bluetooth when the positive button is pressed, or just dismisses
 * the dialog otherwise.
 */
package com.meldavel.gravidaedition.multiparams;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.SimpleCircleView;

public class SleepFragment extends FragmentPageBase implements View.OnClickListener {
    private AlertDialogFragment mAlertDialog;
    /**
     * Dialog tag, used both when showing the dialog and to recognise its result in onDialogDone.
     */
    private static final String DIALOG="alert_dialog_sleep";
    private BluetoothAdapter mBluetoothAdapter;
    private RelativeLayout mBluetoothRemind;//显示蓝牙未开启
    private TextView mTVRemind;
    /**
     * The clock state exists only in this field and the views it drives; each tap on the state
     * icon flips both.
     */
    private boolean clockHasOpen=false;//闹钟未开启
    private ImageView mIvState;
    private TextView mTvState;
    private ImageView mIvClockDot;
    private SimpleCircleView mLoadingRing;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sleep,container,false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();
        mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        detectionBluetoothStart();

    }

    private void init() {
        // The message is left empty here and given at each show call.
        mAlertDialog = AlertDialogFragment.newInstance("温馨提示","","开启","取消",false,false);
        mBluetoothRemind = (RelativeLayout) mActivity.findViewById(R.id.rllyt_sleep_bluetooth_remind);
        mBluetoothRemind.setOnClickListener(this);
        mTVRemind = (TextView) mActivity.findViewById(R.id.tv_sleep_remind);
        mIvState = (ImageView) getActivity().findViewById(R.id.iv_clock_state);
        mTvState = (TextView) getActivity().findViewById(R.id.tv_sleep_clock_state);
        mIvClockDot = (ImageView) getActivity().findViewById(R.id.iv_clock_dot);
        mLoadingRing = (SimpleCircleView) getActivity().findViewById(R.id.loading_ring);

        mIvState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rllyt_sleep_bluetooth_remind:
                //若是蓝牙未开启，则提示用户开启蓝牙
                if (mTVRemind.getText().equals("蓝牙未开启")){
                    mAlertDialog.show(getActivity().getSupportFragmentManager(), DIALOG, "与设备连接需要开启蓝牙");
                }
                break;
            case R.id.iv_clock_state:
                    // Turning off hides the dot and the loading ring; turning on shows them,
                    // keeping icon, label and ring in step.
                    if (clockHasOpen){
                        mIvState.setImageResource(R.drawable.ic_clock_off);
                        mTvState.setText("闹钟未开启");
                        mIvClockDot.setVisibility(View.INVISIBLE);
                        mLoadingRing.setVisibility(View.INVISIBLE);
                        clockHasOpen=false;
                    }else {
                        mIvState.setImageResource(R.drawable.ic_clock_oppen);
                        mTvState.setText("闹钟已开启");
                        mIvClockDot.setVisibility(View.VISIBLE);
                        mLoadingRing.setVisibility(View.VISIBLE);
                        clockHasOpen=true;
                    }

                break;

        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        super.onDialogDone(tag, cancelled, message);
        // Results from other dialogs go only to the base class.
        if (tag.equals(DIALOG)){
            if (message== Dialog.BUTTON_POSITIVE){
                //打开手机蓝牙
                mBluetoothAdapter.enable();
                mAlertDialog.dismissAllowingStateLoss();
                mBluetoothRemind.setVisibility(View.GONE);
            }else {
                //取消
                mAlertDialog.dismissAllowingStateLoss();
            }
        }
    }
    /**
     * 检测蓝牙设备是否开启
     */
    public void detectionBluetoothStart(){
        //如果手机不支持蓝牙4.0
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            //告知用户手机不支持蓝牙4.0
            mTVRemind.setText("该手机不支持蓝牙4.0");
            // Without Bluetooth LE the adapter is never queried and no dialog is offered.
            mBluetoothRemind.setVisibility(View.VISIBLE);
        }else if (Build.VERSION.SDK_INT<18){
            //安卓系统版本过低
            mTVRemind.setText("该手机系统版本过低");
            // API level 18 is required here; below it, only the reminder is shown.
            mBluetoothRemind.setVisibility(View.VISIBLE);
        } else {
            if (mBluetoothAdapter.isEnabled()){
                //蓝牙已经开启
                mBluetoothRemind.setVisibility(View.GONE);
            }
            else {
                //蓝牙未开启
                if (!mAlertDialog.isAdded()){
                    // isAdded prevents showing the same dialog fragment twice if detection runs
                    // again while it is open.
                    mAlertDialog.show(mActivity.getSupportFragmentManager(),DIALOG,"与设备连接需要开启蓝牙");
                }

                mTVRemind.setText("蓝牙未开启");
                // The bar stays visible after the dialog is cancelled, so the user can tap it to
                // ask again.
                mBluetoothRemind.setVisibility(View.VISIBLE);
            }
        }
    }
}
