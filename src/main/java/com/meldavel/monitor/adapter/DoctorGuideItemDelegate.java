/*
 * Fills one doctor guidance row with an icon chosen by the doctor's sex code, the doctor's name,
 * the guidance text and its time.
 */
package com.meldavel.monitor.adapter;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.DoctorGuideBean;

public class DoctorGuideItemDelegate extends SimpleItemViewDelegate {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_doctor_guide_item;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        bindRecord(holder, (DoctorGuideBean) item, position);
    }

    public void bindRecord(CommonViewHolder holder, DoctorGuideBean doctorGuideBean, int position) {
        int iconRes = R.drawable.ic_doctor_guide_item_male;
        // Only the exact string "0" picks the female icon; null or any other code keeps the male
        // one. "0".equals also avoids a NullPointerException when the code is null.
        if ("0".equals(doctorGuideBean.getDoctorSex())) {
            iconRes = R.drawable.ic_doctor_guide_item_female;
        }
        // The setters can be chained because each one returns the holder.
        holder.setImageResource(R.id.iv_doctor_icon, iconRes)
                .setText(R.id.tv_doctor_name, doctorGuideBean.getDoctorName())
                .setText(R.id.tv_guide_content, doctorGuideBean.getContent())
                .setText(R.id.tv_guide_time, doctorGuideBean.getAddTime());
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isForViewType((DoctorGuideBean) item, position);
    }

    /**
     * Accepts every item; this is the adapter's only delegate.
     */
    public boolean isForViewType(DoctorGuideBean item, int position) {
        return true;
    }
}
