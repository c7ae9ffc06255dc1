package com.meldavel.my.device;

import com.meldavel.my.bean.MyDeviceBean;
import com.meldavel.okhttp.HttpObservable;

public interface IMyDeviceContract {
    /**
     * Implemented by MyDeviceActivity, which supplies the observer for device data.
     */
    interface DeviceView {
        HttpObservable<MyDeviceBean> getMyDeviceData();
    }
}
