package com.meldavel.monitor.listener;

import android.graphics.drawable.Drawable;

import com.meldavel.monitor.bean.DoctorGuideBean;

import java.util.List;

/**
 * Contract for the doctor guide list screen. It covers the empty view, refresh, load-more and data
 * updates.
 */
public interface IDoctorGuideView {
    /**
     * 隐藏数据为空时的view.
     */
    void hiddenEmptyView();

    /**
     * 显示数据为空的view.
     *
     * @param icon data为空时的图标.
     * @param des  data为空时的描述.
     */
    void showEmptyView(Drawable icon, String des);

    /**
     * 加载完一页数据，显示点击加载更多.
     */
    void showLoadMore();

    /**
     * 停止加载更多，可以不显示点击加载更多.
     */
    void stopLoadMore();

    /**
     * 开始刷新，隐藏数据为空界面.
     */
    boolean startRefresh();

    /**
     * 停止刷新.
     *
     * @param refresh true 根据数据显示更多界面 false 不用显示
     */
    void stopRefresh(boolean refresh);

    /**
     * 更新数据.
     */
    void updateData(List<DoctorGuideBean> list, boolean showLoadMore);
}
