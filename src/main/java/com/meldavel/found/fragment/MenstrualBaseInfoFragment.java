/*
 * Settings screen for menstrual base information, with three popup fields: begin date in
 * firstPopup, cycle length in secondPopup and days in thirdPopup. Each click handler focuses its
 * field and has MenstrualBaseInfoSetupViewModel show the matching picker. Saving sends the three
 * values to the view model and leaves the screen only when that save succeeds. Back simply pops
 * the fragment.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.MenstrualBaseInfoSetupViewModel;
import com.meldavel.found.binding.MenstrualCycleBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.PopupTopBarBinding;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;

/**
 * 姨妈信息设置
 */
public class MenstrualBaseInfoFragment extends PermissionCheckFragment {
    private PopupTopBarBinding binding;
    /**
     * Created in onCreateView and bound to this fragment's lifecycle through the base class's
     * bindLifecycle.
     */
    private MenstrualBaseInfoSetupViewModel presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menstrual_base_info, container, false);
        // The handler is an inner class, so its click methods read binding and presenter when a
        // tap happens; presenter is assigned just below, before any tap can occur.
        binding.setModel(new MenstrualBaseInfoClickHandler());

        presenter = new MenstrualBaseInfoSetupViewModel(mActivity);
        bindLifecycle(presenter);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle paramBundle) {
        // Adds nothing beyond the base behaviour, so unlike MenstrualNotFragment no stored values
        // are written into the fields here.
        super.onActivityCreatedProxy(paramBundle);

    }

    public class MenstrualBaseInfoClickHandler{
        public final SafeConsumer<View> backClick = new SafeConsumer<View>(v->goBack(v));

        public final SafeConsumer<View> beginDateClick = new SafeConsumer<View>(v->showBeginDateDialog(v));

        public final SafeConsumer<View> cycleClick = new SafeConsumer<>(v->showCycleDialog(v));

        public final SafeConsumer<View> daysClick = new SafeConsumer<>(v->showDaysDialog(v));

        private void goBack(View v) throws Exception{
            backFragment();
        }

        private void showBeginDateDialog(View v) throws Exception {
            // Focus moves to the edited field before its picker opens, as in each handler here.
            binding.firstPopup.requestFocus();

            // 日期wheel
            MenstruationDueDateBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_begin_date, null, false);
            presenter.showDatePicker(binding.firstPopup,dialogBinding);
        }

        private void showCycleDialog(View v) throws Exception {
            binding.secondPopup.requestFocus();

            // The cycle picker uses the shared menstrual_cycle layout, also used by
            // MenstrualNotFragment.
            MenstrualCycleBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_cycle, null, false);
            presenter.showCyclePicker(binding.secondPopup,dialogBinding);
        }

        private void showDaysDialog(View v) throws Exception {
            binding.thirdPopup.requestFocus();

            // The days picker uses the shared menstrual_days layout.
            MenstrualDaysBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_days, null, false);
            presenter.showDayPicker(binding.thirdPopup,dialogBinding);
        }

        /**
         * Unlike the SafeConsumer fields, this is a plain public method. It reads begin date,
         * cycle and days as strings in that order for saveBaseInfo.
         */
        public void onSaveClick(View v){
            String bd = binding.firstPopup.getValue();
            String cycle = binding.secondPopup.getValue();
            String days = binding.thirdPopup.getValue();

            boolean save = presenter.saveBaseInfo(bd, cycle, days);
            // When the save returns false the screen stays open, so the entered values remain for
            // correction.
            if (save) backFragment();
        }
    }

}
