/*
 * Not-pregnant page of the state switcher, holding begin date, cycle and days in three popups.
 * Once the view exists, the fields are prefilled from the stored MenstrualInfo. Each click handler
 * focuses its field and has MenstrualBaseInfoViewModel show a picker. validateInput saves the
 * three values and returns the result without navigating, leaving that to MenstrualStateFragment.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.MenstrualBaseInfoViewModel;
import com.meldavel.found.binding.MenstrualCycleBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.PopupTripleBinding;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;

/**
 * 未怀孕
 */

public class MenstrualNotFragment extends PermissionCheckFragment{
    private MenstrualBaseInfoViewModel presenter;
    private PopupTripleBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gestation_not, container, false);
        // The presenter is assigned before the handler is bound, so handler clicks always find it.
        presenter = new MenstrualBaseInfoViewModel(mActivity);
        binding.setModel(new MenstrualNotClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle paramBundle) {
        super.onActivityCreatedProxy(paramBundle);

        MenstrualInfo info = new MenstrualDao().getMenstrualInfo();

        // With no stored info the fields keep whatever the layout gives them. Otherwise the
        // numbers are turned into text, so a cycle of 28 shows as "28".
        if (info != null) {
            binding.firstPopup.setValue(info.getBeginDate());
            binding.secondPopup.setValue(String.valueOf(info.getCycle()));
            binding.thirdPopup.setValue(String.valueOf(info.getDays()));

        }
    }

    /**
     * Field order matches saveBaseInfo: firstPopup begin date, secondPopup cycle, thirdPopup days.
     */
    public boolean validateInput() {
        String bd = binding.firstPopup.getValue();
        String cycle = binding.secondPopup.getValue();
        String days = binding.thirdPopup.getValue();
        return presenter.saveBaseInfo(bd,cycle,days);
    }

    public class MenstrualNotClickHandler{
        /**
         * The three commands wrap methods declaring Exception; the picker work itself lives in the
         * view model.
         */
        public final SafeConsumer<View> beginDateClick = new SafeConsumer<View>(v->showBeginDateDialog(v));
        public final SafeConsumer<View> cycleClick = new SafeConsumer<>(v->showCycleDialog(v));
        public final SafeConsumer<View> daysClick = new SafeConsumer<>(v->showDaysDialog(v));

        private void showDaysDialog(View v) throws Exception {
            binding.thirdPopup.requestFocus();

            // Inflated without a parent or attaching, so the view model can place it in its own
            // dialog.
            MenstrualDaysBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_days, null, false);
            presenter.showDayPicker(binding.thirdPopup,dialogBinding);
        }

        private void showCycleDialog(View v) throws Exception {
            binding.secondPopup.requestFocus();

            MenstrualCycleBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_cycle, null, false);
            // The cycle picker uses the shared menstrual_cycle layout.
            presenter.showCyclePicker(binding.secondPopup, dialogBinding);
        }

        private void showBeginDateDialog(View v) throws Exception {
            binding.firstPopup.requestFocus();

            // 日期wheel
            MenstruationDueDateBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_begin_date, null, false);
            // Begin-date picking goes through the same showDatePicker call as the other menstrual
            // forms.
            presenter.showDatePicker(binding.firstPopup, dialogBinding);
        }
    }

}
