/*
 * Edits one prenatal check item that the caller passes in the "prenatalItem" extra. headerData, a
 * view callback, builds a three-row list: a status switch, the check date and the reminder. The
 * activity keeps an original and a modified copy of the status, date, remind rule and remind time.
 * The switch and the two picker dialogs change only the modified copies and the row text. On back,
 * backPage finishes if all four copies still match and otherwise asks whether to save; a confirmed
 * save goes to the presenter's submitModify, and modifySuccess returns result 1100.
 */
package com.meldavel.prenatal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.prenatal.R;
import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;
import com.meldavel.prenatal.databinding.ActivityPrenatalProjectBase;
import com.meldavel.prenatal.databinding.LayoutPrenatalProjectFooterBase;
import com.meldavel.prenatal.databinding.PrenatalProjectBindingBase;
import com.meldavel.prenatal.databinding.PrenatalProjectRemindTimeDialogBinding;
import com.meldavel.prenatal.databinding.PrenatalProjectSetDateDialogBinding;
import com.meldavel.prenatal.listener.IPrenatalProjectView;
import com.meldavel.prenatal.remind.RemindHelper;
import com.meldavel.prenatal.schedule.PrenatalProjectPresenter;
import com.meldavel.prenatal.view.PrenatalRemindWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrenatalProjectActivity extends BaseActivity implements IPrenatalProjectView {
    /**
     * Presenter despite the name: it supplies the top-bar and project models and receives status
     * changes and the final submit.
     */
    private PrenatalProjectPresenter mViewModel;
    private ActivityPrenatalProjectBase mBinding;
    /**
     * Row order is fixed by headerData: 0 is the status switch, 1 the date and 2 the reminder; the
     * confirm handlers update rows 1 and 2 by these indexes.
     */
    private List<GroupListItem> mGroupList;
    private LoadingDialogFragment mLoadingDialog;
    private AlertDialogFragment2 mDataChangeDialog;

    //修改前属性
    private String mOriginalPrenatalDate;
    /**
     * Taken from the incoming item and passed unchanged to submitModify; it stays 0 when no item
     * was given.
     */
    private int mRecordId;
    /**
     * Index into RemindHelper.getRemindOptions(); 0 means no reminder, so the time is neither
     * shown nor sent.
     */
    private int mOriginalRemindRule;
    private String mOriginalRemindTime;
    private boolean mOriginalPrenatalState;

    //修改后属性
    private String mModifyPrenatalDate;
    /**
     * The modified copies start equal to the originals in headerData and change only through the
     * switch and the dialog confirms; backPage compares each one with its original.
     */
    private boolean mModifyPrenatalState;
    private int mModifyRemindRule;
    private String mModifyRemindTime;

    /**
     * Both picker dialogs are built on first open and reused; the wheel references are kept so the
     * confirm handlers can read the selection.
     */
    private CustomeDialog mPrenatalDateDialog;
    private DateWheelView mPrenatalWheelView;
    private CustomeDialog mRemindTimeDialog;
    private PrenatalRemindWheelView mRemindTimeWheelView;

    /**
     * The save prompt is shown under this tag, and dialogClickListener acts only on callbacks that
     * carry it.
     */
    private final String DIALOG_TAG_DATA_CHANGE = "dialog_tag_data_change";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout binding must exist before the presenter's models are attached to it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_prenatal_project);
        mViewModel = new PrenatalProjectPresenter(this, this);
        bindLifecycle(mViewModel);

        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setProjectModel(mViewModel.getModel());

        //初始化页面
        Intent intent = getIntent();
        // Stays null if there is no intent or no extra, in which case headerData falls back to its
        // defaults.
        PrenatalScheduleItemBean model = null;
        if (intent != null) {
            model = (PrenatalScheduleItemBean) intent.getSerializableExtra("prenatalItem");
        }

        //初始化加载框
        mLoadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(),
                "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);

        //初始化Header
        mViewModel.bindHeader(model);
    }

    @Override
    public void headerData(PrenatalScheduleItemBean item) {
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        }

        // Cleared so that rebuilding the list does not duplicate rows.
        mGroupList.clear();

        // Inflated with no parent and without attaching, because the list view adds header and
        // footer views itself.
        PrenatalProjectBindingBase headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.layout_prenatal_project_header,
                null,
                false);

        LayoutPrenatalProjectFooterBase footerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.layout_prenatal_project_footer,
                null,
                false);

        headerBinding.setProjectModel(mViewModel.getModel());
        footerBinding.setProjectModel(mViewModel.getModel());

        mBinding.groupListView.addHeaderView(headerBinding.getRoot());
        mBinding.groupListView.addFooterView(footerBinding.getRoot());

        //赋值表单
        boolean prenatalState = false;
        String prenatalDate = "";
        String remindTime = "00:00";
        int remindRule = 0;

        if (item != null) {
            // Only a temp state of 3 turns the switch on; any other value reads as off.
            prenatalState = item.getTempState() == 3;
            prenatalDate = item.getDate();
            // Keeps only the text before the first space, so a date followed by a time becomes
            // just the date, which matches the yyyy-MM-dd format that parseDate expects.
            if (prenatalDate.contains(" ")) {
                prenatalDate = prenatalDate.split(" ")[0];
            }
            remindRule = item.getRemindRule();
            // A null or empty remind time keeps "00:00", so backPage's equals call always has a
            // non-null original.
            if (!TextUtils.isEmpty(item.getRemindTime())) {
                remindTime = item.getRemindTime();
            }
            mRecordId = item.getRecordId();

        }

        //保留原有状态
        mOriginalPrenatalState = prenatalState;
        mModifyPrenatalState = prenatalState;
        //保留原有检查日期
        mOriginalPrenatalDate = prenatalDate;
        mModifyPrenatalDate = prenatalDate;
        //保留原有提醒选项
        mOriginalRemindRule = remindRule;
        mModifyRemindRule = remindRule;
        //保留原有提醒时间
        mOriginalRemindTime = remindTime;
        mModifyRemindTime = remindTime;

        String prenatalWeek = DateUtils.getWeekday(prenatalDate);
        // The row text is the date, a space and the weekday that DateUtils gives for it.
        String prenatalValue = String.format("%s %s", prenatalDate, prenatalWeek);
        Drawable check = ContextCompat.getDrawable(this, R.drawable.ic_direction_right);

        // The switch updates both the modified copy and the presenter at once, but it is stored
        // only through the save prompt.
        mGroupList.add(GroupListItemFactory.createSwitchItem("产检状态", prenatalState, (button, state) -> {
            mModifyPrenatalState = state;
            mViewModel.updatePrenatalState(state);
        }));

        mGroupList.add(new GroupListItem("产检时间", prenatalValue, check, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int position, long id) {
                showPrenatalDateDialog();
            }
        }));

        List<String> remindList = RemindHelper.getRemindOptions();
        // Empty text when the rule has no matching option.
        String remindValue = getRemindRuleText(remindList, remindRule);

        // With a non-zero rule the row shows the option text and the time, for example option 2
        // with "08:00" gives "<option 2> 08:00"; with rule 0 it shows only the option text.
        mGroupList.add(new GroupListItem("提醒时间", remindRule != 0 ? String.format("%s %s", remindValue, remindTime) : remindValue, check, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int position, long id) {
                showRemindTimeDialog();
            }
        }));

        GroupListViewAdapter groupAdapter = new GroupListViewAdapter(AppFramework.getApplication(), mBinding.groupListView, mGroupList);
        mBinding.groupListView.setAdapter(groupAdapter);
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
    public String getPrenatalDate() {
        // Returns the edited date, not the original, so the presenter sees the user's pending
        // choice.
        return mModifyPrenatalDate;
    }

    @Override
    public void backPage() {
        // The page finishes only when none of the four values differs; any single difference opens
        // the save prompt instead.
        if (mOriginalPrenatalState == mModifyPrenatalState
                && mOriginalPrenatalDate.equals(mModifyPrenatalDate)
                && mOriginalRemindRule == mModifyRemindRule
                && mOriginalRemindTime.equals(mModifyRemindTime)) {
            finish();
        } else {
            showDataChangeDialog();
        }
    }

    @Override
    public void modifySuccess() {
        // PrenatalScheduleActivity reloads its schedule only when it receives result code 1100.
        setResult(1100);
        finish();
    }

    private void showPrenatalDateDialog() {
        if (mPrenatalDateDialog == null) {
            PrenatalProjectSetDateDialogBinding dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.layout_prenatal_project_set_date_dialog,
                    null,
                    false);

            mPrenatalDateDialog = new CustomeDialog(this, R.style.CustomDialog, dialogBinding.getRoot());
            mPrenatalWheelView = dialogBinding.wheelView;

            dialogBinding.confirmButton.setOnClickListener(v -> prenatalDateConfirm());
        }

        //设置默认值
        if (mPrenatalWheelView != null && !TextUtils.isEmpty(mModifyPrenatalDate)) {
            Date date = parseDate(mModifyPrenatalDate);
            if (date != null) {
                long minTime = mPrenatalWheelView.getMinDate().getTime();
                long maxTime = mPrenatalWheelView.getMaxDate().getTime();

                if (date.getTime() < minTime) {
                    date.setTime(minTime);
                } else if (date.getTime() > maxTime) {
                    date.setTime(maxTime);
                }

                mPrenatalWheelView.setSelection(date);
            }
        }

        mPrenatalDateDialog.show();
    }

    private void showRemindTimeDialog() {
        if (mRemindTimeDialog == null) {
            PrenatalProjectRemindTimeDialogBinding dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.layout_prenatal_project_set_remind_time_dialog,
                    null,
                    false);

            mRemindTimeDialog = new CustomeDialog(this, R.style.CustomDialog, dialogBinding.getRoot());
            mRemindTimeWheelView = dialogBinding.remindWheelView;

            List<String> remindDatas = RemindHelper.getRemindOptions();
            mRemindTimeWheelView.setRemindRule(remindDatas);

            dialogBinding.confirmButton.setOnClickListener(v -> prenatalRemindConfirm());
        }

        // Each open resets the wheel to the current edited rule and time, so a pick that was
        // dismissed without confirming does not carry over.
        mRemindTimeWheelView.setCurrentValue(mModifyRemindRule, mModifyRemindTime);
        mRemindTimeDialog.show();
    }

    private void showDataChangeDialog() {
        if (mDataChangeDialog == null) {
            mDataChangeDialog = new AlertDialogFragment2.Builder(this)
                    .setContent("是否保存产检设置？")
                    .setPositiveText("确认")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .create();
        }

        mDataChangeDialog.show(getSupportFragmentManager(), DIALOG_TAG_DATA_CHANGE);
    }

    /**
     * Positive submits the edited values, with the status as "1" or "0", the rule as a decimal
     * string and an empty time when the rule is 0; the page stays open until modifySuccess.
     * Negative discards the edits and finishes. Other buttons and tags do nothing.
     */
    private AlertDialogClickListener dialogClickListener = (id, which) -> {
        if (id.equals(DIALOG_TAG_DATA_CHANGE)) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    String remindTime = mModifyRemindTime;
                    if (mModifyRemindRule == 0) {
                        remindTime = "";
                    }

                    mViewModel.submitModify(mRecordId,
                            mModifyPrenatalState ? "1" : "0",
                            mModifyPrenatalDate,
                            String.valueOf(mModifyRemindRule),
                            remindTime
                    );

                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }
    };

    /**
     * Stores the wheel's value, cut at the first space, as the edited date and rewrites row 1 in
     * the same "date weekday" form as headerData. An empty value leaves both unchanged.
     */
    private void prenatalDateConfirm() {
        if (mPrenatalDateDialog != null && mPrenatalWheelView != null) {
            mPrenatalDateDialog.dismiss();

            String date = mPrenatalWheelView.getCurrentValue();
            if (!TextUtils.isEmpty(date)) {
                if (date.contains(" ")) {
                    date = date.split(" ")[0];
                }

                mModifyPrenatalDate = date;
                String prenatalValue = String.format("%s %s", date, DateUtils.getWeekday(date));
                ((ResolveItemOperationOfCommon) mGroupList.get(1).getOperation()).setValue(prenatalValue);
            }
        }
    }

    /**
     * Rebuilds row 2 in the same format as headerData and stores both the rule and the time; the
     * time is kept even for rule 0, and only the submit blanks it.
     */
    private void prenatalRemindConfirm() {
        if (mRemindTimeDialog != null && mRemindTimeWheelView != null) {
            mRemindTimeDialog.dismiss();

            int remindRule = mRemindTimeWheelView.getCurrentRule();
            String value = mRemindTimeWheelView.getCurrentTime();

            String remindValue = getRemindRuleText(RemindHelper.getRemindOptions(), remindRule);
            if (remindRule != 0) {
                remindValue = String.format("%s %s", remindValue, value);
            }

            ((ResolveItemOperationOfCommon) mGroupList.get(2).getOperation()).setValue(remindValue);

            mModifyRemindRule = remindRule;
            mModifyRemindTime = value;
        }
    }

    private String getRemindRuleText(List<String> datas, int remindRule) {
        // Returns the option at that index, or "" when the list is null, empty or shorter than
        // index + 1.
        if (datas != null && datas.size() > 0 && datas.size() > remindRule) {
            return datas.get(remindRule);
        }

        return "";
    }

    /**
     * Returns null for empty input, and null when yyyy-MM-dd parsing fails (the stack trace is
     * printed), so callers skip preselection.
     */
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press goes through backPage so that unsaved edits trigger the prompt;
        // returning true on key down consumes the press, and other keys use the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPage();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
