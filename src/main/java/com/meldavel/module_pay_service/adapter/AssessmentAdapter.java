/*
 * Binds assessment records into list rows, choosing a background, an expand icon, a result icon
 * and a risk label from the pregnancy record's state code. Each row is numbered by its adapter
 * position. updateAssessment patches a matching item in place after an edit and then redraws every
 * row, so the next bind reads the changed fields from the item itself.
 */
package com.meldavel.module_pay_service.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.AssessListResult;
import com.meldavel.module_pay_service.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AssessmentAdapter extends BaseQuickAdapter<AssessListResult, BaseViewHolder> {
    public AssessmentAdapter(@Nullable List data) {
        super(R.layout.layout_questionnaire_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AssessListResult item) {
        renderAssessment(helper, item);
    }

    protected void renderAssessment(@NonNull BaseViewHolder helper, AssessListResult item) {
        // Zero resource ids and an empty label are the fallback when the record is null or its
        // state is not "0", "1" or "2". The row then gets no background and no icons, and the
        // result text is shown with an empty label.
        int itemBg = 0;
        int openIcon = 0;
        int resultIcon = 0;
        String result = "";
        if (item.getPregnantRecord() != null) {
            if ("0".equals(item.getPregnantRecord().getGravidaState())) {
                itemBg = R.drawable.ic_assess_bg2;
                openIcon = R.drawable.ic_open2;
                resultIcon = R.drawable.ic_result_normal;
                result = "低风险";
            } else if ("1".equals(item.getPregnantRecord().getGravidaState())) {
                itemBg = R.drawable.ic_assess_bg1;
                openIcon = R.drawable.ic_open1;
                resultIcon = R.drawable.ic_result_medium;
                result = "中度风险";
            } else if ("2".equals(item.getPregnantRecord().getGravidaState())) {
                itemBg = R.drawable.ic_assess_bg3;
                openIcon = R.drawable.ic_open3;
                resultIcon = R.drawable.ic_result_high_risk;
                result = "高危风险";
            }
        }

        // The count is the position plus one, so the top row reads as assessment 1. It follows the
        // current adapter position, not any stored sequence number.
        helper.setBackgroundRes(R.id.ll_item, itemBg)
                .setImageResource(R.id.iv_open, openIcon)
                .setImageResource(R.id.iv_result, resultIcon)
                .setText(R.id.tv_count, String.format("第%s次安全评估", helper.getAdapterPosition() + 1))
                .setText(R.id.tv_result, String.format("评估结果 : %s孕妇", result))
                .setText(R.id.iv_time, String.format("预产期 :%s", item.getPregnantRecord() != null ? item.getPregnantRecord().getDueDate() : ""));
    }

    /**
     * Finds the first item whose id equals the given one and overwrites its modify time, its
     * answer and the nested record's due date. It then refreshes all rows and stops, so a later
     * duplicate id is left untouched and an id not in the list changes nothing.
     */
    public void updateAssessment(AssessListResult assessListResult, String lastModifyTime, String answer, String dueDate) {
        for (int i = 0; i < mData.size(); i++) {
            if (((AssessListResult) mData.get(i)).getId() == assessListResult.getId()) {
                ((AssessListResult) mData.get(i)).setLastModifyTime(lastModifyTime);
                ((AssessListResult) mData.get(i)).setAnswer(answer);
                ((AssessListResult) mData.get(i)).getPregnantRecord().setDueDate(dueDate);
                notifyDataSetChanged();
                Logger.log(i + "upDataItem");
                break;
            }
        }
    }
}
