/*
 * Observable state bound into the lease dialog layout, plus three click handlers that
 * LeaseAlertDialog assigns; the dialog writes these fields, and data binding carries each change
 * to the views.
 */
package com.meldavel.library.ui.lease.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.meldavel.library.R;

public class LeaseDialogModel {
    // 即将到期次数
    public final ObservableField<String> countText= new ObservableField<>();
    // 可用总天数，可使用次数
    public final ObservableInt reminderVisibility = new ObservableInt();
    // title
    public final ObservableField<String> titleText = new ObservableField<>();
    // text
    public final ObservableField<String> messageText = new ObservableField<>();
    // 文字信息（日期/次数）
    public final ObservableField<String> detailText = new ObservableField<>();
    // 文字信息颜色
    public final ObservableInt detailColor = new ObservableInt();
    // 可用天数至可用次数
    public final ObservableInt extraVisibility = new ObservableInt();

    /**
     * Default button labels; in LeaseAlertDialog only the expired case replaces them.
     */
    public final ObservableField<String> primaryButtonText = new ObservableField<>("确定");
    public final ObservableField<String> secondaryButtonText = new ObservableField<>("不再提醒");


    /**
     * These are plain fields, not observable ones, and can be changed only through their setters.
     */
    private OnClickListener confirmListener;
    private OnClickListener questionnaireListener;
    private OnClickListener cancelListener;

    /**
     * Sets the defaults: detailColor holds the cl_666666 resource id (a resource id, not a color
     * value), and the extra and reminder areas start visible.
     */
    public LeaseDialogModel(){
        detailColor.set(R.color.cl_666666);
        extraVisibility.set(View.VISIBLE);
        reminderVisibility.set(View.VISIBLE);
    }

    public OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public OnClickListener getQuestionnaireListener() {
        return questionnaireListener;
    }

    public void setQuestionnaireListener(OnClickListener questionnaireListener) {
        this.questionnaireListener = questionnaireListener;
    }

    public OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
