/*
 * Non-cancelable alert telling the user that a monitoring lease is about to expire or has expired,
 * by remaining days, remaining uses, or both. init inflates a data-bound layout whose text,
 * visibility and color come from a LeaseDialogModel, and setData fills that model for one of four
 * lease types. Each button click dismisses the dialog, which notifies the registered listener; the
 * "no" button also turns off lease reminders for the current record.
 */
package com.meldavel.library.ui.lease.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.R;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.databinding.LeaseDialogBinding;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LeaseAlertDialog extends AlertDialog {

    /**
     * Holds all bound state; values set on it reach the inflated layout through data binding.
     */
    private LeaseDialogModel mLeaseModel;

    /**
     * 过期一天的剩余日期数
     */
    public static final int LEASE_TYPE_DAY = 1;
    /**
     * 过期一次的剩余次数
     */
    public static final int LEASE_TYPE_NUMBER = 2;
    /**
     * 次数和日期都有限制的剩余
     */
    public static final int LEASE_TYPE_DAY_NUM = 3;
    /**
     * 全部剩余过期
     */
    public static final int LEASE_TYPE_EXPIRE = 4;


    /**
     * Kept so the questionnaire route can cast it to an Activity, which means the dialog must be
     * built from an Activity when the expired type's questionnaire button is clicked.
     */
    private Context mContext;

    private ILeaseDialogListener mDialogListener;

    public LeaseAlertDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        mLeaseModel = new LeaseDialogModel();
        LeaseDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_lease_manage_expire_dialog, null, false);
        binding.setDialogModel(mLeaseModel);
        binding.messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CATOON_FONT.TTF"));
        // All three buttons start out routed to onClick, which tells them apart by view id.
        mLeaseModel.setCancelListener(Clicked -> onClick(Clicked));
        mLeaseModel.setConfirmListener(Clicked -> onClick(Clicked));
        mLeaseModel.setQuestionnaireListener(Clicked -> onClick(Clicked));
        setView(binding.getRoot());
        // Back presses and outside taps do not close it; the buttons close it through dismiss.
        setCancelable(false);
        DialogHelper.setup(this);
    }

    public void setDialogListener(ILeaseDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * @param leaseType 到期时，获取试用类型（剩余时间or剩余次数or剩余时间和次数）
     */
    public void setData(int leaseType, int leaseDay, int leaseNum) {
        // Any other leaseType leaves the model at its defaults. leaseDay is the number of days
        // left, counting today, and feeds getDate; leaseNum is the remaining use count.
        if (leaseType == LEASE_TYPE_DAY) {
            // 留存时间快到期
            mLeaseModel.reminderVisibility.set(View.VISIBLE);
            mLeaseModel.countText.set(String.format("%s天", leaseDay));
            mLeaseModel.titleText.set("到期提醒");
            mLeaseModel.messageText.set("您的监护服务即将到期");
            mLeaseModel.detailText.set(String.format("截止有效监护日期：%s", getDate(leaseDay)));
            mLeaseModel.extraVisibility.set(View.VISIBLE);
            mLeaseModel.detailColor.set(R.color.cl_fd7b97);
        } else if (leaseType == LEASE_TYPE_NUMBER) {
            // 使用次数快到期
            mLeaseModel.reminderVisibility.set(View.VISIBLE);
            mLeaseModel.countText.set(String.format("%s次", leaseNum));
            mLeaseModel.titleText.set("到期提醒");
            mLeaseModel.messageText.set("您的监护服务即将到期");
            // The count-only case hides the extra area and leaves detailText and detailColor
            // unchanged.
            mLeaseModel.extraVisibility.set(View.GONE);
        } else if (leaseType == LEASE_TYPE_DAY_NUM) {
            // 留存时间和使用次数都快到期了
            mLeaseModel.reminderVisibility.set(View.VISIBLE);
            mLeaseModel.countText.set(String.format("%s天", leaseDay));
            mLeaseModel.titleText.set("到期提醒");
            mLeaseModel.messageText.set("您的监护服务即将到期");
            mLeaseModel.detailText.set(String.format("截止%s剩余%s次可用", getDate(leaseDay), String.valueOf(leaseNum)));
            mLeaseModel.extraVisibility.set(View.VISIBLE);
            mLeaseModel.detailColor.set(R.color.cl_fd7b97);
        } else if (leaseType == LEASE_TYPE_EXPIRE) {
            // 已到期
            mLeaseModel.reminderVisibility.set(View.GONE);
            mLeaseModel.titleText.set("已到期");
            mLeaseModel.messageText.set("您的胎儿监护服务已到期");
            mLeaseModel.detailText.set("如需继续监护，请及时续费");
            mLeaseModel.extraVisibility.set(View.VISIBLE);
            mLeaseModel.detailColor.set(R.color.cl_666666);
            mLeaseModel.primaryButtonText.set("知道了");
            mLeaseModel.secondaryButtonText.set("调查问卷");
            // The expired case replaces the questionnaire listener set in init with navigation to
            // a web page, using request code 999 on the Activity.
            mLeaseModel.setQuestionnaireListener(Clicked -> {
                ARouter.getInstance().build("/library/common_web_activity")
                        .withString("webTitle", "调查问卷")
                        .withString("webUrl", ServerConfig.ServerUrls.getBaseUrl() + "/net/h5/questionnaire.html")
                        .navigation((Activity) mContext, 999, null);
            });
        }
    }

    /**
     * Returns the last valid day as today plus leaseDay - 1, formatted yyyy.MM.dd; e.g. leaseDay 1
     * gives today, 3 gives the day after tomorrow, and 0 gives yesterday.
     */
    private String getDate(int leaseDay) {
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        c.add(Calendar.DAY_OF_MONTH, leaseDay - 1);
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }

    @Override
    public void dismiss() {
        // Every dismissal, whatever closed the dialog, reports true to the listener.
        super.dismiss();
        if (mDialogListener != null){
            mDialogListener.dialogClose(true);
        }
    }

    private void onClick(View v) {
        // Dismissal comes before the id check, so the listener fires for the no-reminder button
        // too. That button then clears the reminder flag only when a current record exists.
        dismiss();
        if (v.getId() == R.id.btn_lease_dialog_no) {
            // 当前客户不再提醒
            Gravida gravida = GravidaDao.getCurrentGravida();
            if (gravida != null) {
                GravidaDao dao = new GravidaDao();
                dao.updateLeaseRemind(gravida.getGravidaId(), false);
            }
        }
    }
}
