package com.meldavel.monitor.listener;

/**
 * Supplies the view's display text for a given wave on or off state.
 */
public interface IMonitorDiagnoseView {
    /**
     * 获取view显示文字
     * @param state 当前波动是否开启
     * @return 显示的文字
     */
    String getFuncText(boolean state);
}
