/*
 * Shows the prenatal check schedule and starts it with the presenter's init. As the presenter's
 * view, it shows the loading and empty states, the due-date picker, the reminder dialog, and the
 * project page for a chosen item. The due-date wheel is preset from the current gravida's due
 * date, clamped to the wheel's range, and the confirmed value goes to onDateChanged. Answering
 * "negative" in the reminder dialog turns reminders off through RemindHelper, whether the answer
 * comes from the builder's listener or from onDialogDone. When the project page returns result
 * 1100, the schedule is reloaded.
 */
package com.meldavel.prenatal.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.prenatal.R;
import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;
import com.meldavel.prenatal.databinding.ActivityPrenatalScheduleBase;
import com.meldavel.prenatal.databinding.PrenatalScheduleDueDateDialogBinding;
import com.meldavel.prenatal.dialog.PrenatalRemindDialog;
import com.meldavel.prenatal.listener.IPrenatalScheduleView;
import com.meldavel.prenatal.remind.RemindHelper;
import com.meldavel.prenatal.schedule.PrenatalSchedulePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Route path used to open this page through ARouter.
 */
@Route(path = "/prenatal_monitor/schedule_activity")
public class PrenatalScheduleActivity extends BaseActivity implements IPrenatalScheduleView, AlertDialogClickListener {
    private PrenatalSchedulePresenter mViewModel;
    private ActivityPrenatalScheduleBase mBinding;
    private CustomeDialog mDueDateDialog;
    private LoadingDialogFragment mLoadingDialog;
    private DateWheelView mDateWheelView;

    /**
     * The reminder dialog is shown under this tag, and the listener acts only on callbacks that
     * carry it.
     */
    private final String DIALOG_TAG_PRENATAL_REMIND = "dialog_tag_prenatal_remind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_prenatal_schedule);
        mViewModel = new PrenatalSchedulePresenter(this, this);
        bindLifecycle(mViewModel);

        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setScheduleModel(mViewModel.getModel());

        //初始化加载框
        mLoadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(),
                "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);

        // Runs last, after the loading dialog exists, so any loading callback made during init has
        // a dialog to show.
        mViewModel.init();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.showWithMessage(getSupportFragmentManager(), "", "请稍后...");
    }

    @Override
    public void hideLoadingDialog() {
        mLoadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void hiddenEmptyView() {
        mBinding.emptyView.hidden();
    }

    @Override
    public void showEmptyView(Drawable drawable, String text) {
        mBinding.emptyView.setRemindDrawale(drawable);
        mBinding.emptyView.setRemindText(text);
    }

    @Override
    public void showDueDateDialog() {
        // The picker is built on first open and reused afterwards.
        if (mDueDateDialog == null) {
            PrenatalScheduleDueDateDialogBinding dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.layout_prenatal_schedule_due_date,
                    null,
                    false);

            mDueDateDialog = new CustomeDialog(this, R.style.CustomDialog, dialogBinding.getRoot());
            mDateWheelView = dialogBinding.dateWheelView;
            dialogBinding.confirmButton.setOnClickListener(v -> dueDateConfirm());
        }

        Gravida gravida = GravidaDao.getCurrentGravida();

        // With no current gravida, or an empty or unparseable due date, the wheel keeps its own
        // selection.
        if (mDateWheelView != null && gravida != null) {
            Date date = parseDate(gravida.getDueDate());

            if (date != null) {
                long minTime = mDateWheelView.getMinDate().getTime();
                long maxTime = mDateWheelView.getMaxDate().getTime();

                // Clamps the due date into the wheel's range before preselecting it, so a date
                // past the maximum shows the maximum.
                if (date.getTime() < minTime) {
                    date.setTime(minTime);
                } else if (date.getTime() > maxTime) {
                    date.setTime(maxTime);
                }

                mDateWheelView.setSelection(date);
            }
        }

        mDueDateDialog.show();
    }

    @Override
    public void showRemindDialog(String date) {
        // The presenter's day count becomes the description text. The date line is the "M月d号" form
        // directly followed by the weekday, with no space.
        int dayCount = mViewModel.daysUntil(date);
        new PrenatalRemindDialog.Builder()
                .setDescription(mViewModel.getOffsetDayText(dayCount))
                .setDate(String.format("%s%s", formatDate(date), DateUtils.getWeekday(date)))
                .setListener(dialogClickListener)
                .build()
                .show(getSupportFragmentManager(), DIALOG_TAG_PRENATAL_REMIND);
    }

    @Override
    public void jumpPrenatalProjectPage(PrenatalScheduleItemBean model) {
        Intent intent = new Intent(this, PrenatalProjectActivity.class);
        intent.putExtra("prenatalItem", model);
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    /**
     * Only the negative answer to the reminder dialog has an effect, saving the reminder state as
     * off; other answers change nothing.
     */
    private AlertDialogClickListener dialogClickListener = (id, which) -> {
        if (id.equals(DIALOG_TAG_PRENATAL_REMIND)) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    RemindHelper.saveRemindState(false);
                    break;
            }
        }
    };

    /**
     * The answer of the reminder restored after this page was recreated, which lost the listener
     * set by the builder.
     */
    @Override
    public void onDialogDone(String tag, int which) {
        dialogClickListener.onDialogDone(tag, which);
    }

    private Date parseDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    private void dueDateConfirm() {
        if (mDueDateDialog != null && mDateWheelView != null) {
            mDueDateDialog.dismiss();

            // Passed to the presenter as-is; unlike the project page, nothing after a space is cut
            // off.
            String date = mDateWheelView.getCurrentValue();
            mViewModel.onDateChanged(date);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showFormat = new SimpleDateFormat("M月d号");
        String text = "";

        try {
            text = showFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the project page saved its changes and set 1100; leaving that page
        // without saving finishes it without setting a result, so the list stays as it was.
        if (requestCode == 1000) {
            if (resultCode == 1100) {
                mViewModel.loadSchedule();
            }
        }
    }
}
