/*
 * Shows and edits one baby vaccine record: the bean from the "itemBean" intent extra goes to the
 * presenter through bindItem, and initGroupListView builds three rows from a bean: vaccinated
 * switch, vaccination date and reminder. Each editable value is kept twice, as an original and a
 * modified copy. Switch, date dialog and reminder dialog change only the modified copies. On back,
 * backPage compares the copies and either closes at once or asks whether to save. Saving hands the
 * modified values to the presenter's modifyVaccine, and modifySuccess returns result 1100 and
 * closes the page.
 */
package com.meldavel.vaccine.activity;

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
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.binding.BabyVaccineDetailBaseBinding;
import com.meldavel.vaccine.binding.BabyVaccineItemBaseBinding;
import com.meldavel.vaccine.binding.BabyVaccineItemBinding;
import com.meldavel.vaccine.binding.DateWheelBaseBinding;
import com.meldavel.vaccine.binding.RemindWheelDialogBinding;
import com.meldavel.vaccine.bean.BabyVaccineItemBean;
import com.meldavel.vaccine.listener.BabyVaccineItemView;
import com.meldavel.vaccine.presenter.BabyVaccineItemPresenter;
import com.meldavel.vaccine.remind.VaccineRemindHelper;
import com.meldavel.vaccine.view.VaccineRemindWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyVaccineItemActivity extends BaseActivity implements BabyVaccineItemView {
    private BabyVaccineItemPresenter mViewModel;
    private BabyVaccineItemBinding mBinding;

    /**
     * Each original/modify pair starts equal in initGroupListView, and only the modify half
     * changes on user edits, so backPage can tell unsaved edits by comparing the pairs.
     */
    private int mRecordId;//记录id
    private boolean mOriginalVaccineState;//原始接种状态，true:已接种，false:未接种
    private boolean mModifyVaccineState;//修改的接种状态
    private String mOriginalVaccineDate;//原始疫苗接种时间
    private String mModifyVaccineDate;//修改的疫苗接种时间
    private int mOriginalRemindRule;//原始提醒规则
    private int mModifyRemindRule;//修改的提醒规则
    private String mOriginalRemindTime;//原始提醒时间
    private String mModifyRemindTime;//修改的提醒时间

    private LoadingDialogFragment mLoadingDialog;
    private List<GroupListItem> mGroupList;
    private CustomeDialog mVaccineDateDialog;
    private CustomeDialog mRemindTimeDialog;
    private DateWheelView mVaccineWheelView;
    private VaccineRemindWheelView mRemindTimeWheelView;
    private AlertDialogFragment2 mDataChangeDialog;
    /**
     * The same tag is used when showing the save dialog and when routing its button clicks in
     * dialogClickListener.
     */
    private final String DIALOG_TAG_DATA_CHANGE = "dialog_tag_data_change";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_baby_vaccine_item);

        mViewModel = new BabyVaccineItemPresenter(this, this);
        bindLifecycle(mViewModel);
        mBinding.setTopBarModel(mViewModel.getTopBarModel());
        mBinding.setBabyVaccineItem(mViewModel.getModel());

        Intent intent = getIntent();
        BabyVaccineItemBean itemBean = null;
        if (intent != null) {
            // getSerializableExtra gives null when the extra is absent, so bindItem may be handed
            // a null bean.
            itemBean = (BabyVaccineItemBean) intent.getSerializableExtra("itemBean");
        }

        // Created once here and reused by showLoadingDialog and hideLoadingDialog.
        mLoadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator(),
                "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size),
                true
        );

        mViewModel.bindItem(itemBean);
    }

    @Override
    public void initGroupListView(BabyVaccineItemBean itemBean) {

        // The list is reused across calls and cleared so that rebuilding does not duplicate rows.
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        }

        mGroupList.clear();

        BabyVaccineItemBaseBinding baseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_vaccine_item_header, null, false);
        BabyVaccineDetailBaseBinding detailBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_vaccine_item_footer, null, false);
        baseBinding.setVaccineItem(mViewModel.getModel());
        detailBinding.setVaccineItem(mViewModel.getModel());
        mBinding.groupListView.addHeaderView(baseBinding.getRoot());
        mBinding.groupListView.addFooterView(detailBinding.getRoot());

        // Defaults used when the bean is null: not vaccinated, empty date, reminder rule 0 and
        // time "00:00".
        boolean vaccineState = false;
        String vaccineDate = "";
        int remindRule = 0;
        String remindTime = "00:00";
        if (itemBean != null) {
            // Only state "1" counts as vaccinated; any other value, including null, reads as not
            // vaccinated.
            vaccineState = "1".equals(itemBean.getState());
            vaccineDate = itemBean.getDate();
            // Drops a time part so only the day remains, e.g. "2017-05-02 10:00:00" becomes
            // "2017-05-02", the form parseDate expects.
            if (!TextUtils.isEmpty(vaccineDate) && vaccineDate.contains(" ")) {
                vaccineDate = vaccineDate.split(" ")[0];
            }
            remindRule = itemBean.getRemindRule();
            if (!TextUtils.isEmpty(itemBean.getRemindTime())) {
                remindTime = itemBean.getRemindTime();
            }

            // Without a bean mRecordId keeps its previous value, 0 on first use.
            mRecordId = itemBean.getRecordId();
        }
        // Both copies start equal, so leaving without edits closes without the save prompt.
        mOriginalVaccineState = vaccineState;
        mModifyVaccineState = vaccineState;
        mOriginalVaccineDate = vaccineDate;
        mModifyVaccineDate = vaccineDate;
        mOriginalRemindRule = remindRule;
        mModifyRemindRule = remindRule;
        mOriginalRemindTime = remindTime;
        mModifyRemindTime = remindTime;

        // Row text is the date, a space, then whatever DateUtils.getWeekOfDate returns for it.
        String dateDesc = String.format("%s %s", vaccineDate, DateUtils.getWeekOfDate(vaccineDate));
        Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.ic_direction_right);

        // Row order is relied on later: index 0 is this switch, 1 the date row, 2 the reminder
        // row, which prenatalDateConfirm and prenatalRemindConfirm fetch by index.
        mGroupList.add(GroupListItemFactory.createSwitchItem("是否已接种该疫苗", vaccineState, (MyToggleButton myToggleButton, boolean isChecked) -> {
            mModifyVaccineState = isChecked;
            // The toggle updates both the local modified state and the presenter.
            mViewModel.updateVaccineState(isChecked);
        }));

        mGroupList.add(new GroupListItem("接种时间", dateDesc, rightDrawable, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem entity, int position, long id) {
                showPrenatalDateDialog();
            }
        }));

        List<String> remindList = VaccineRemindHelper.createPlaceholderList();
        // The rule is an index into the placeholder list. Rule 0 shows only its text, while any
        // other rule appends the time, e.g. rule 2 with "08:30" shows item 2's text followed by "
        // 08:30".
        String remindDesc = getRemindRuleText(remindList, remindRule);
        if (remindRule != 0) {
            remindDesc = String.format("%s %s", remindDesc, remindTime);
        }

        mGroupList.add(new GroupListItem("提醒时间", remindDesc, rightDrawable, new GroupListViewItemClickListenerAdapter() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, GroupListItem entity, int position, long id) {
                showRemindTimeDialog();
            }
        }));

        GroupListViewAdapter adapter = new GroupListViewAdapter(AppFramework.getApplication(), mBinding.groupListView, mGroupList);
        mBinding.groupListView.setAdapter(adapter);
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
    public String getVaccineDate() {
        // Returns the edited date, not the original, so callers see the user's current choice.
        return mModifyVaccineDate;
    }

    @Override
    public void backPage() {

        // All four pairs must match for an unprompted close; any single difference leads to the
        // save dialog.
        if (mOriginalVaccineState == mModifyVaccineState &&
                mOriginalVaccineDate.equals(mModifyVaccineDate) &&
                mOriginalRemindRule == mModifyRemindRule &&
                mOriginalRemindTime.equals(mModifyRemindTime)) { //判断数据是否被修改
            finish();
            return;
        }

        showDataChangeDialog();
    }

    @Override
    public void modifySuccess() {
        // Result code 1100 is what BabyVaccineListActivity checks before reloading its list.
        setResult(1100);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, so backPage runs once per press and replaces the
        // default close.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backPage();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示接种时间选择dialog
     */
    private void showPrenatalDateDialog() {
        // Dialog and wheel are built on first use and reused, so the confirm listener is attached
        // only once.
        if (mVaccineDateDialog == null) {
            DateWheelBaseBinding dateBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_vaccine_item_set_date_dialog, null, false);
            mVaccineDateDialog = new CustomeDialog(this, R.style.CustomDialog, dateBinding.getRoot());
            mVaccineWheelView = dateBinding.dateWheel;
            dateBinding.confirmButton.setOnClickListener(v -> prenatalDateConfirm());
        }

        //默认选中当前接种日期
        if (mVaccineWheelView != null && !TextUtils.isEmpty(mModifyVaccineDate)) {
            Date currentDate = parseDate(mModifyVaccineDate);
            if (currentDate != null) {
                Date minDate = mVaccineWheelView.getMinDate();
                Date maxDate = mVaccineWheelView.getMaxDate();
                long minDateTime = minDate.getTime();
                long maxDateTime = maxDate.getTime();

                // Clamps into the wheel's range. A stored date earlier than the minimum selects
                // the minimum, and one later than the maximum selects the maximum. Mutating the
                // date is fine because parseDate returns a fresh object.
                if (currentDate.getTime() < minDateTime) {
                    currentDate.setTime(minDateTime);
                } else if (currentDate.getTime() > maxDateTime) {
                    currentDate.setTime(maxDateTime);
                }
                mVaccineWheelView.setSelection(currentDate);
            }
        }

        mVaccineDateDialog.show();
    }

    /**
     * Returns null for an empty string or one SimpleDateFormat cannot parse as "yyyy-MM-dd"; the
     * parse error is only printed.
     */
    private Date parseDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 显示接种提醒时间的dialog
     */
    private void showRemindTimeDialog() {
        // Built once; the rule list is set on the wheel only at creation.
        if (mRemindTimeDialog == null) {
            RemindWheelDialogBinding remindBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_vaccine_item_set_remind_time_dialog, null, false);
            mRemindTimeDialog = new CustomeDialog(this, R.style.CustomDialog, remindBinding.getRoot());
            mRemindTimeWheelView = remindBinding.remindTimeWheel;
            mRemindTimeWheelView.setRemindRule(VaccineRemindHelper.createPlaceholderList());
            remindBinding.confirmButton.setOnClickListener(v -> prenatalRemindConfirm());
        }

        // Reopening shows the last confirmed values, not the original ones.
        mRemindTimeWheelView.setCurrentValue(mModifyRemindRule, mModifyRemindTime);

        mRemindTimeDialog.show();
    }


    /**
     * 显示数据改变dialog
     */
    private void showDataChangeDialog() {
        // Created once; later calls show the same fragment again under the same tag.
        if (mDataChangeDialog == null) {
            mDataChangeDialog = new AlertDialogFragment2.Builder(BabyVaccineItemActivity.this)
                    .setContent("是否保存疫苗设置？")
                    .setPositiveText("确认")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .create();

        }
        mDataChangeDialog.show(getSupportFragmentManager(), DIALOG_TAG_DATA_CHANGE);
    }

    /**
     * Positive sends the modified values: state as "1" or "0", rule as text and an empty time when
     * the rule is 0. The page stays open until modifySuccess. Negative discards edits by closing.
     */
    private AlertDialogClickListener dialogClickListener = (tag, which) -> {
        if (tag.equals(DIALOG_TAG_DATA_CHANGE)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String modifyTime = mModifyRemindRule == 0 ? "" : mModifyRemindTime;
                mViewModel.modifyVaccine(mRecordId, mModifyVaccineState ? "1" : "0", mModifyVaccineDate, String.valueOf(mModifyRemindRule), modifyTime);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                finish();
            }
        }
    };

    //根据提醒规则获取提醒规则名字
    private String getRemindRuleText(List<String> remindList, int remindRule) {
        // Returns "" for a null or empty list or a rule at or beyond its size, e.g. rule 5 with 5
        // items.
        if (remindList == null || remindList.size() <= 0 || remindList.size() <= remindRule) {
            return "";
        }
        return remindList.get(remindRule);
    }


    /**
     * 接种时间设置完成
     */
    private void prenatalDateConfirm() {
        // The dialog closes even when no date is read back; then the modified date and row text
        // stay unchanged.
        if (mVaccineDateDialog == null || mVaccineWheelView == null) return;
        mVaccineDateDialog.dismiss();
        String date = mVaccineWheelView.getCurrentValue();
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // Keeps only the day part, matching how initGroupListView trims dates.
        if (date.contains(" ")) {
            date = date.split(" ")[0];
        }

        mModifyVaccineDate = date;

        String dateDesc = String.format("%s %s", date, DateUtils.getWeekOfDate(date));
        // Index 1 is the date row added second in initGroupListView; its item operation must be a
        // ResolveItemOperationOfCommon for this cast.
        ResolveItemOperationOfCommon groupViewHolder = (ResolveItemOperationOfCommon) mGroupList.get(1).getItemOperation();
        groupViewHolder.setValue(dateDesc);
    }

    /**
     * 提醒时间设置
     */
    private void prenatalRemindConfirm() {
        if (mRemindTimeDialog == null || mRemindTimeWheelView == null) return;
        mRemindTimeDialog.dismiss();

        int remindRule = mRemindTimeWheelView.getCurrentRule();
        String remindTime = mRemindTimeWheelView.getCurrentTime();

        List<String> remindList = VaccineRemindHelper.createPlaceholderList();
        String remindRuleText = getRemindRuleText(remindList, remindRule);
        // Builds the same text form as initGroupListView so the row looks identical after editing.
        String remindDesc = remindRule == 0 ? remindRuleText : String.format("%s %s", remindRuleText, remindTime);

        ResolveItemOperationOfCommon groupViewHolder = (ResolveItemOperationOfCommon) mGroupList.get(2).getItemOperation();
        groupViewHolder.setValue(remindDesc);

        // Stored after the row text is updated; backPage and the save call read these values.
        mModifyRemindRule = remindRule;
        mModifyRemindTime = remindTime;
    }
}
