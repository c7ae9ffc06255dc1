package com.meldavel.module_pay_service.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.module_pay_service.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter {
    public ReasonAdapter(@Nullable List data) {
        super(R.layout.layout_reason_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        renderReason(helper, (String) item);
    }

    protected void renderReason(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item)
                .addOnClickListener(R.id.tv);
    }

    /**
     * Selection lives only in each row view's selected state, so it is read back from the views,
     * not from mData.
     */
    public String getSelectedReasons() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            if (getViewByPosition(i, R.id.tv).isSelected()) {
                stringBuilder.append(mData.get(i));
                // Items are joined with a full-width comma and the trailing separator is removed,
                // e.g. A and C → "A，C". No selection gives "".
                stringBuilder.append("，");
            }
        }

        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
