/*
 * Opens the questionnaire screen from an activity, passing the question id, the report id and two
 * order numbers.
 */
package com.meldavel.library.route.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IStartQuestionnaireActivity extends IProvider {

    void launch(Activity activity, String questionId, int vdalReportId, String aliOrderNo, String wxOrderNo);
}
