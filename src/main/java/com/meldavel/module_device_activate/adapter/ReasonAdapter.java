package com.meldavel.module_device_activate.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.module_device_activate.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Reason options whose selection is held only in each row view's selected state.
 */
public class ReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ReasonAdapter(@Nullable List<String> data) {
        super(R.layout.layout_reason_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        convertReason(helper, item);
    }

    protected void convertReason(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item)
                .addOnClickListener(new int[]{R.id.tv});
    }

    /**
     * 获取所有选中的原因并以逗号分隔
     */
    public String getSelectedReasons() {
        // Selection is read from the row views, not from mData.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            if (getViewByPosition(i, R.id.tv).isSelected()) {
                builder.append(mData.get(i));
                builder.append(",");
            }
        }
        // Drops the trailing comma, so picking A and B gives "A,B". With nothing selected the
        // result is "".
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
