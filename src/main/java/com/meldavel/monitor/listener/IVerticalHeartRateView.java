package com.meldavel.monitor.listener;

//监护系列 - 立式心率仪 单独用到的接口
public interface IVerticalHeartRateView {

    /**
     * Asks the view to show the location dialog.
     */
    void showLocationDialog();
}
