package com.meldavel.monitor.listener;

/**
 * Lets the monitor edit logic open and close the selection dialog.
 */
public interface IMonitorEditView {
    /**
     * 显示选择view dialog
     */
    void showDialog();

    /**
     * 隐藏选择 dialog
     */
    void dismissDialog();
}
