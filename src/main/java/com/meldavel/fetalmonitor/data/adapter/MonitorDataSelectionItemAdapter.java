/*
 * Binds one row of the record-selection list with a state icon, the upload time and the formatted
 * duration. Every item is accepted, so this one delegate handles every row of
 * MonitorDataSelectionListAdapter.
 */
package com.meldavel.fetalmonitor.data.adapter;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.MonitorData;

/**
 * 监测数据选择项Adapter
 */
public class MonitorDataSelectionItemAdapter extends SimpleItemViewDelegate {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_monitordata_selection_item;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return this.acceptsData((MonitorData) data, position);
    }

    @Override
    public void convert(CommonViewHolder holder, Object data, int position) {
        MonitorData monitorDataBean = (MonitorData) data;

        this.bindData(holder, monitorDataBean, position);
    }

    /**
     * 是否接收此条记录
     */
    public boolean acceptsData(MonitorData monitorDataBean, int position) {
        return true;
    }

    /**
     * 显示内容
     */
    public void bindData(CommonViewHolder holder, MonitorData monitorDataBean, int position) {
        // The state picks the icon: 0 gives ic_monitordata3, 1 gives ic_monitordata1, and 2 gives
        // ic_monitordata2. Any other state passes 0 as the resource.
        int imgResource = 0;
        if (monitorDataBean.getMonitorDataState() == 0) {
            imgResource = R.drawable.ic_monitordata3;
        } else if (monitorDataBean.getMonitorDataState() == 1) {
            imgResource = R.drawable.ic_monitordata1;
        } else if (monitorDataBean.getMonitorDataState() == 2) {
            imgResource = R.drawable.ic_monitordata2;
        }
        holder.setBackgroundResource(R.id.iv_data_state, imgResource);

        holder.setText(R.id.tv_monitordata_selection_date, monitorDataBean.getMonitorUploadTime());

        // The duration text comes from the shared DateUtils formatter, the same one the record
        // list uses.
        holder.setText(R.id.tv_monitordata_selection_timelong, DateUtils.formatTimeLong(monitorDataBean.getTimeLong()));
    }

}
