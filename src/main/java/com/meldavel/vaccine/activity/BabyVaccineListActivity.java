/*
 * Shows the baby's vaccine list. It passes the BabyVaccineListBean from the "babyVaccine" extra to
 * the presenter's showVaccineList and implements the view callbacks for loading, empty state,
 * dialogs and navigation. Both the item page and the baby-info page are started under request code
 * 1000, and result 1100 makes the presenter reload the list. The baby-info and reminder dialogs
 * share one listener that routes by tag, also reached through onDialogDone.
 */
package com.meldavel.vaccine.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.binding.BabyVaccineListBinding;
import com.meldavel.vaccine.bean.BabyVaccineItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.meldavel.vaccine.dialog.VaccineRemindDialog;
import com.meldavel.vaccine.listener.BabyVaccineListView;
import com.meldavel.vaccine.presenter.BabyVaccineListPresenter;
import com.meldavel.vaccine.remind.VaccineRemindHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ARouter opens this page by this path.
 */
@Route(path = "/vaccine_monitor/list_activity")
public class BabyVaccineListActivity extends BaseActivity implements BabyVaccineListView, AlertDialogClickListener {

    private BabyVaccineListPresenter mViewModel;
    private BabyVaccineListBinding mBinding;
    private LoadingDialogFragment mLoadingDialog;

    private AlertDialogFragment2 mSetBabyInfoDialog;

    private final String DIALOG_TAG_SET_BABY_INFO = "dialog_tag_set_baby_info";
    private final String DIALOG_TAG_VACCINE_REMIND = "dialog_tag_vaccine_remind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_baby_vaccine_list);

        mViewModel = new BabyVaccineListPresenter(this, this);
        bindLifecycle(mViewModel);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setBabyVaccineList(mViewModel.getModel());

        mLoadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(),
                "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size),
                true
        );

        BabyVaccineListBean vaccineListBean = null;
        Intent intent = getIntent();
        // Without the extra, showVaccineList is called with null.
        if (intent != null && intent.hasExtra("babyVaccine")) {
            vaccineListBean = (BabyVaccineListBean) intent.getSerializableExtra("babyVaccine");
        }
        mViewModel.showVaccineList(vaccineListBean);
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
    public void showEmptyView(Drawable drawable, String desc) {
        mBinding.emptyView.setRemindDrawale(drawable);
        mBinding.emptyView.setRemindText(desc);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showSetBabyInfoDialog() {
        // Built once and not cancelable, so the user must choose one of the two buttons.
        if (mSetBabyInfoDialog == null) {
            mSetBabyInfoDialog = new AlertDialogFragment2.Builder(BabyVaccineListActivity.this)
                    .setContent("您需要完善宝宝信息")
                    .setPositiveText("去完善")
                    .setNegativeText("返回")
                    .setCancelable(false)
                    .setListener(dialogClickListener)
                    .create();

        }
        mSetBabyInfoDialog.show(getSupportFragmentManager(), DIALOG_TAG_SET_BABY_INFO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * For the baby-info prompt, positive opens the info page and closes this one, negative just
     * closes. For the reminder dialog, only negative acts, passing false to
     * VaccineRemindHelper.saveRemindState.
     */
    private AlertDialogClickListener dialogClickListener = ((tag, which) -> {
        if (tag.equals(DIALOG_TAG_SET_BABY_INFO)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                jumpSetBabyInfoPage(true);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                finish();
            }
        } else if (tag.equals(DIALOG_TAG_VACCINE_REMIND)) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                VaccineRemindHelper.saveRemindState(false);
            }
        }
    });

    /**
     * The answer of a dialog restored after this page was recreated, which lost the listener
     * set by the builder.
     */
    @Override
    public void onDialogDone(String tag, int which) {
        // Delegates so restored dialogs and live ones share the same tag routing.
        dialogClickListener.onDialogDone(tag, which);
    }

    /**
     * @param vaccineDate 疫苗接种时间
     */
    @Override
    public void showRemindDialog(String vaccineDate) {
        // The presenter computes the day count and turns it into the reminder text.
        int daysUntil = mViewModel.daysUntil(vaccineDate);
        String vaccineRemindText = mViewModel.getRemindText(daysUntil);


        // Joins the short date and weekday with no space, e.g. "5月2号" followed directly by the
        // weekday text.
        String formatDate = String.format("%s%s", formatDate(vaccineDate), DateUtils.getWeekOfDate(vaccineDate));
        new VaccineRemindDialog.VaccineRemindDialogBuilder()
                .setDesc(vaccineRemindText)
                .setDate(formatDate)
                .setListener(dialogClickListener)
                .build()
                .show(getSupportFragmentManager(), DIALOG_TAG_VACCINE_REMIND);
    }

    @Override
    public void jumpSetBabyInfoPage(boolean finish) {
        Intent intent = new Intent(this, BabyInfoSetActivity.class);
        // The flag also goes to BabyInfoSetActivity as the "finish" extra. When true this page
        // closes and no result comes back; otherwise it waits under request 1000.
        intent.putExtra("finish", finish);
        if (finish) {
            startActivity(intent);
            finish();
        } else {
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void jumpVaccineItemPage(BabyVaccineItemBean babyVaccineItemBean) {
        Intent intent = new Intent(BabyVaccineListActivity.this, BabyVaccineItemActivity.class);
        intent.putExtra("itemBean", babyVaccineItemBean);
        // Shares request code 1000 with the baby-info page, so onActivityResult cannot tell which
        // page returned.
        startActivityForResult(intent, 1000);
    }

    //格式为 2017-05-02 返回为 5月2号
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String dt) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(format);
        SimpleDateFormat outputFormat = new SimpleDateFormat("M月d号");
        String formatDate = "";
        try {
            // An unparsable input is only printed and makes the method return "".
            Date d = inputFormat.parse(dt);
            formatDate = outputFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDate;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1100 result from either page started with 1000 triggers a reload.
        if (requestCode == 1000 && resultCode == 1100) {
            mViewModel.loadVaccineList();
        }
    }
}
