/*
 * Hosts the cycle date screen. It inflates the data-bound layout, wires a MenstruationPresenter to
 * the date picker and the start and end toggles, and shows three confirm dialogs when the
 * presenter asks. Each dialog's answer comes back through onDialogDone by tag and becomes a
 * presenter call or a move to another fragment. The back key and the back command both finish the
 * host activity, and the next command opens MenstrualSettingFragment.
 */
package com.meldavel.found.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.binding.DateBinding;
import com.meldavel.found.contract.MenstruationContract;
import com.meldavel.found.articledetail.MenstruationPresenter;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.dialog.AlertDialogFragment;

public class MenstruationFragment extends PermissionCheckFragment implements MenstruationContract.View{

    /**
     * The three dialogs are built once in initDialogs and reused. The tags used to show them must
     * match the tags checked in onDialogDone.
     */
    private AlertDialogFragment modifyDialog;
    private AlertDialogFragment menstruationDialog;
    private AlertDialogFragment baseInfoDialog;
    private MenstruationPresenter presenter;
    private DateBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mensturation, container, false);
        // The presenter is created here and set on the binding. initDialogs, which runs later from
        // onActivityCreatedProxy, depends on it to hand over the picker and toggles.
        presenter = new MenstruationPresenter(mActivity, this);
        binding.setDateState(presenter);
        binding.setDateModel(new MenstruationHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initDialogs();
    }

    /**
     * Must run after onCreateView because it reads both binding and presenter. modifyDialog starts
     * with an empty message, which onDialogShow fills in each time it is shown.
     */
    private void initDialogs() {
        // 月经经期调整提示框
        modifyDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.dialog_remind), "",
                mActivity.getResources().getString(R.string.confirm), mActivity.getResources().getString(R.string.cancle),
                false, false);

        // 月经经期不规律提醒
        menstruationDialog = AlertDialogFragment
                .newInstance(mActivity.getResources().getString(R.string.dialog_remind),
                        mActivity.getResources().getString(R.string.found_menstruation_indiscipline_remind),
                        mActivity.getResources().getString(R.string.confirm),
                        mActivity.getResources().getString(R.string.cancle), false, false);

        // 是否完善月经周期基本信息
        baseInfoDialog = AlertDialogFragment
                .newInstance(mActivity.getResources().getString(R.string.dialog_remind),
                        mActivity.getResources().getString(R.string.found_menstruation_base_info_remind),
                        mActivity.getResources().getString(R.string.confirm),
                        mActivity.getResources().getString(R.string.cancle), false, false);

        presenter.bindViews(binding.datePicker, binding.toggleEnd, binding.toggleStart);
    }

    @Override
    public void onInitial(){
        super.onInitial();
        // The presenter resets and reloads only when transition mode is off and the back data
        // carries "modify" set to true.
        if(!getTransitionMode() && getBackData() != null) {
            if(getBackData().getBoolean("modify")){
                presenter.resetAndRefresh();
            }
        }
    }

    @Override
    public void onDialogShow(String stringdate) {
        // A non-empty date asks the user to confirm a change to that date. An empty one instead
        // offers the base-info page.
        if (!TextUtils.isEmpty(stringdate)) {
            modifyDialog.showWithMessage(getFragmentManager(), "alert-modify-dialog",
                    mActivity.getResources().getString(R.string.found_menstruation_date_change)
                            + stringdate
                            + mActivity.getResources().getString(R.string.found_menstruation_date_change_is));
        }else {
            baseInfoDialog.show(getFragmentManager(), "alert-menstrual-base-info-dialog");
        }
    }

    @Override
    public void onMenstrualRemind() {
        menstruationDialog.show(getFragmentManager(), "alert-menstrual-dialog");
    }

    @Override
    public void onDialogDone(String tag, boolean cancel, int which){
        super.onDialogDone(tag,cancel,which);
        // For the modify dialog, the positive button clears the current date and any other answer
        // calls uncheckMenstruation. The other two dialogs act only on the positive button.
        if (tag.equals("alert-modify-dialog")) {
            if (which == Dialog.BUTTON_POSITIVE) {
                modifyDialog.dismiss();
                presenter.clearCurrentDate();
            } else {
                presenter.uncheckMenstruation();
            }
        }else if(tag.equals("alert-menstrual-dialog")){
            if (which == Dialog.BUTTON_POSITIVE) {
                menstruationDialog.dismiss();
                presenter.resetCalendar();
            }
        }else if(tag.equals("alert-menstrual-base-info-dialog")){
            if (which == Dialog.BUTTON_POSITIVE) {
                forwardFragment(MenstrualBaseInfoFragment.class);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event finishes the activity and is consumed. The matching up
        // event and all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set on the binding as the date model. Its commands wrap the private click handlers in
     * SafeConsumer.
     */
    public class MenstruationHandler {
        public final SafeConsumer<View> backClickCommand = new SafeConsumer<>(this::onBackClick);
        public final SafeConsumer<View> nextClickCommand = new SafeConsumer<>(this::onNextClick);

        private void onBackClick(final View v) throws Exception {
            mActivity.finish();
        }

        private void onNextClick(final View v) throws Exception {
                forwardFragment(MenstrualSettingFragment.class);
        }
    }
}
