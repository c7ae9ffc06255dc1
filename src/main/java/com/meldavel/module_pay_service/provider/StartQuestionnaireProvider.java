package com.meldavel.module_pay_service.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IStartQuestionnaireActivity;
import com.meldavel.module_pay_service.ui.QuestionnaireActivity;

/**
 * Opens the safety questionnaire for other modules (the monitor data upload asks for it). The
 * callers pass the saved answer, the assessment record id, the pregnancy flag and the record's
 * last modify time, in that order.
 */
@Route(path = "/pay_service_provider/l")
public class StartQuestionnaireProvider implements IStartQuestionnaireActivity {

    @Override
    public void init(Context context) {

    }

    @Override
    public void launch(Activity activity, String answer, int recordId, String isPregnancy, String lastModifyTime) {
        QuestionnaireActivity.start(activity, answer, recordId, isPregnancy, lastModifyTime);
    }
}
