/*
 * Shows the user's assessment list from the view model and opens QuestionnaireActivity for the
 * tapped entry with navigationType 1. The tapped entry is remembered. If the questionnaire returns
 * request 222 with RESULT_OK and a non-empty answer, the adapter updates that entry with the new
 * answer, lastModifyTime and dueDate.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.ui_v2.RecyclerActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.adapter.AssessmentAdapter;
import com.meldavel.module_pay_service.ui.viewModule.QuestionnaireListViewModel;

/**
 * 问卷列表
 */
@Route(path = "/pay_service/questionnaire_activity")
public class QuestionnaireListActivity extends RecyclerActivity<QuestionnaireListViewModel> {
    /**
     * Entry last opened. onActivityResult relies on the click listener setting it before the
     * questionnaire starts.
     */
    private AssessListResult seleteAssessListResult=null;
    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .useBackButton()
                .setTitle("孕妇安全评估表")
                .build();
    }
    @Override
    protected void loadData() {
        super.loadData();
        // Results arrive through the getAssessList observer registered in onCreate.
        mViewModel.loadAssessList();
    }
    private AssessmentAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AssessmentAdapter(null);
        mBinding.recyclerView.setAdapter(mAdapter);
        mViewModel.getAssessList().observe(this, assessListResults -> mAdapter.setNewData(assessListResults));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            seleteAssessListResult=mAdapter.getItem(position);
            // isPregnancy is passed as null, which start turns into an empty extra.
            QuestionnaireActivity.start(this, mAdapter.getItem(position).getAnswer(), seleteAssessListResult.getId(), null, seleteAssessListResult.getLastModifyTime(), 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code QuestionnaireActivity.start uses. An empty answer, as in a
        // due-date conflict result, leaves the list unchanged.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            String answer = data.getStringExtra("answer");
            String lastModifyTime = data.getStringExtra("lastModifyTime");
            String dueDate = data.getStringExtra("dueDate");
            if (TextUtils.isEmpty(answer)) {
                return;
            }
            mAdapter.updateAssessment(seleteAssessListResult, lastModifyTime, answer, dueDate);
        }
    }
}
