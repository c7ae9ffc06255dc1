/*
 * Binds each MedicalRecordTextInfo in the list to an option row, writing its name to tv_name and
 * its checked flag to cb_select.
 */
package com.meldavel.upload_monitor_data.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.storage.MedicalRecordTextInfo;
import com.meldavel.upload_monitor_data.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MedicalHistoryOptionAdapter extends BaseQuickAdapter {

    public MedicalHistoryOptionAdapter(@Nullable List data) {
        super(R.layout.layout_medical_history_option_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindOption(helper, (MedicalRecordTextInfo) item);
    }

    /**
     * There is no null toggle row here, so every item must be non-null before getName is called.
     */
    protected void bindOption(@NonNull BaseViewHolder helper, MedicalRecordTextInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setChecked(R.id.cb_select, item.isChecked());
    }

}
