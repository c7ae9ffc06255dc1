/*
 * Holds the connection page's state as data-binding fields: a title, the status bar height, flags
 * for the progress, wave and Bluetooth views, and pairs of text and visibility for tips, exception
 * messages and buttons. Every field is a final ObservableField, so a binding keeps one instance
 * and is notified whenever set() replaces the value. Each one holds null until something sets it.
 */
package com.meldavel.device.connect.model;

import android.text.SpannableString;
import android.view.View;

import androidx.databinding.ObservableField;

/**
 *  监测设备连接M
 */
public class MonitorDeviceConnectModel {
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<Integer> statusBarHeight = new ObservableField<>();
    public final ObservableField<Boolean> progressBarState = new ObservableField<>();
    public final ObservableField<Boolean> waveViewState = new ObservableField<>();
    public final ObservableField<Boolean> blueToothState = new ObservableField<>();
    public final ObservableField<Boolean> deviceConnectFailed = new ObservableField<>();
    /**
     * Unlike the other tips this is a SpannableString, so it can carry spans as well as text.
     */
    public final ObservableField<SpannableString> blueToothTip = new ObservableField<>();
    public final ObservableField<Boolean> blueToothTipVisible = new ObservableField<>();
    public final ObservableField<String> connectTip = new ObservableField<>();
    public final ObservableField<Boolean> connectTipVisible = new ObservableField<>();
    public final ObservableField<String> deviceTip = new ObservableField<>();
    public final ObservableField<Boolean> deviceTipVisible = new ObservableField<>();

    /**
     * Each exception message has its own visibility flag, so its text and whether it shows are set
     * separately.
     */
    public final ObservableField<String> exceptionTipMain = new ObservableField<>();
    public final ObservableField<Boolean> exceptionTipMainVisible = new ObservableField<>();

    public final ObservableField<String> exceptionTipDesc1 = new ObservableField<>();
    public final ObservableField<Boolean> exceptionTipDesc1Visible = new ObservableField<>();

    public final ObservableField<String> exceptionTipDesc2 = new ObservableField<>();
    public final ObservableField<Boolean> exceptionTipDesc2Visible = new ObservableField<>();


    public final ObservableField<Boolean> cancelBtnVisible = new ObservableField<>();
    public final ObservableField<Boolean> retryBtnVisible = new ObservableField<>();
    public final ObservableField<Boolean> diagnoseBtnVisible = new ObservableField<>();


    /**
     * Unlike the fields above this is a plain field, so replacing it sends no change notification.
     */
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
