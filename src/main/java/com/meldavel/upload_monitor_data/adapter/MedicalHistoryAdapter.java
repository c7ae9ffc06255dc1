/*
 * Shows medical-history options as rows, paged in steps of pageSize, with a trailing null item
 * that acts as an expand/collapse row. setPagedData keeps the full list in options and gives the
 * adapter only the first page*pageSize-1 entries plus null. toggleMore moves page forward or back
 * to 1 and slices the list again through setPagedData. bindOption draws either an option or the
 * toggle row, and getSelectedNames joins the checked names of the rows the adapter currently
 * holds.
 */
package com.meldavel.upload_monitor_data.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.upload_monitor_data.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MedicalHistoryAdapter extends BaseQuickAdapter {

    /**
     * page counts from 1, and each step shows page*pageSize-1 options, so page 1 plus the toggle
     * row fills exactly six rows.
     */
    private int page = 1;
    private final int pageSize = 6;
    /**
     * Full option list, set only when setPagedData gets more than pageSize items. bindOption reads
     * it for the null row.
     */
    List<MedicalRecordTextInfo>  options;

    public MedicalHistoryAdapter(@Nullable List data) {
        super(R.layout.layout_medical_history_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindOption(helper, (MedicalRecordTextInfo) item);
    }

    // A null item stands for the "more" toggle row at the end of the list
    protected void bindOption(@NonNull BaseViewHolder helper, MedicalRecordTextInfo item) {

        TextView textView = helper.getView(R.id.tv_option);
        TextView tv_more = helper.getView(R.id.tv_more);
        helper.setGone(R.id.tv_option, item != null)
                .setGone(R.id.rl_more, item == null);

        if (item == null) {
            // Collapse state applies when the shown prefix covers every option. For example, 10
            // options at page 2 gives 2*6-1-10 = 1, which is >= 0.
            if (page * pageSize - 1 - options.size() >= 0){
                tv_more.setText("收起更多");
                helper.setImageResource(R.id.iv_more, R.drawable.ic_symptom_more_up);
            } else {
                helper.setImageResource(R.id.iv_more, R.drawable.ic_symptom_more_down);
                tv_more.setText("展开更多");
            }
        } else {
            helper.setText(R.id.tv_option, item.getName());
            textView.setSelected(item.isChecked());
            if (item.isChecked()){
                textView.setTextColor(0xFFFEFEFE);
            } else{
                textView.setTextColor(0xFF666666);
            }
        }
    }

    /**
     * Reads mData, which is only the slice on screen, so options hidden behind the toggle are left
     * out. Returns an empty string when nothing is checked.
     */
    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i) != null ) {
                MedicalRecordTextInfo info = (MedicalRecordTextInfo) this.mData.get(i);
                if (info.isChecked()) {
                    sb.append(info.getName()).append(",");
                }
            }
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public void setPagedData(@Nullable List<MedicalRecordTextInfo> data) {
        if (data != null && data.size() > pageSize) {
            options = data;
            // With 14 options, page 1 shows 5, page 2 shows 11, and page 3 gives 17, which is
            // clamped to 14.
            int size = page * pageSize - 1;
            if (size > data.size()) size = data.size();
            List<MedicalRecordTextInfo> options = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                options.add(this.options.get(i));
            }
            options.add(null);
            setNewData(options);
        } else {
            setNewData(data);
        }
    }

    public void toggleMore() {
        if (options == null) return;
        int size = options.size();
        // With 14 options, 9 and then 3 remain after pages 1 and 2, so page rises to 3. Then 14-17
        // < 0 resets page to 1.
        if (size - (page * pageSize - 1) > 0) {
            page++;
        }else{
            page = 1;
        }
        setPagedData(options);
    }

}
