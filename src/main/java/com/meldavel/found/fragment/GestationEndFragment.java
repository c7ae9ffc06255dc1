/*
 * Form for ending a pregnancy, with four popup fields: type, end date, begin date and days. Each
 * click handler focuses its field, inflates a picker layout and hands the field and the picker's
 * binding to GestationEndViewModel, which shows the picker. validateInput reads the four values
 * and returns the view model's save result, so the hosting screen decides what happens next.
 * Messages the view model sends through the contract's remind appear as toasts.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.GestationEndViewModel;
import com.meldavel.found.binding.DateWheelBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.PopupQuadBinding;
import com.meldavel.found.binding.WheelBinding;
import com.meldavel.found.contract.GestationEndContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;

/**
 * 已结束
 */

public class GestationEndFragment extends PermissionCheckFragment implements GestationEndContract.View {
    /**
     * Created in onCreateView after the click handler is bound; clicks can only arrive once the
     * view is shown, so the handler sees it assigned.
     */
    private GestationEndViewModel presenter;
    private PopupQuadBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gestation_end, container, false);
        // The handler is an inner class, so its methods read this fragment's binding and presenter
        // fields at click time.
        binding.setMenuModel(new GestationEndClickHandler());

        // Passes this fragment as the GestationEndContract.View the view model reports to.
        presenter = new GestationEndViewModel(mActivity, this);
        return binding.getRoot();
    }

    @Override
    public void remind(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Field mapping: secondPopup is the type, firstPopup the end date, thirdPopup the begin date
     * and fourthPopup the days. They are passed in saveGestationEnd's order, which differs from
     * the popup numbering. MenstrualStateFragment treats true as finished.
     */
    public boolean validateInput() {
        String type = binding.secondPopup.getValue();
        String endDate = binding.firstPopup.getValue();
        String beginDate = binding.thirdPopup.getValue();
        String days = binding.fourthPopup.getValue();
        return presenter.saveGestationEnd(type, endDate, beginDate, days);
    }

    public class GestationEndClickHandler {

        /**
         * These methods declare Exception, and the references compile because SafeConsumer accepts
         * such code.
         */
        public final SafeConsumer<View> typeClick = new SafeConsumer<>(this::showTypeDialog);

        public final SafeConsumer<View> endDateClick = new SafeConsumer<>(this::showEndDateDialog);

        public final SafeConsumer<View> beginDateClick = new SafeConsumer<>(this::showBeginDateDialog);

        public final SafeConsumer<View> daysClick = new SafeConsumer<>(this::showDaysDialog);

        private void showTypeDialog(View view) throws Exception {
            // Focus moves to the field being edited before its picker opens; every handler here
            // follows this pattern.
            binding.secondPopup.requestFocus();
            // Inflated without a parent or attaching, so the picker view can be placed in whatever
            // dialog the view model builds.
            WheelBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.gestation_end_type, null, false);
            dialogBinding.setViewModel(presenter);
            presenter.showOptionPicker(binding.secondPopup, dialogBinding);
        }

        private void showEndDateDialog(View view) throws Exception {
            binding.firstPopup.requestFocus();
            // As with the type picker, the end-date picker's binding gets the view model before it
            // is shown.
            DateWheelBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.gestation_end_date_select, null, false);
            dialogBinding.setViewModel(presenter);
            presenter.showDateWheelDialog(binding.firstPopup, dialogBinding);
        }

        private void showBeginDateDialog(View view) throws Exception {
            binding.thirdPopup.requestFocus();
            // The begin-date picker reuses the menstrual_begin_date layout shared with the
            // menstrual forms.
            MenstruationDueDateBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_begin_date, null, false);
            presenter.showDatePicker(binding.thirdPopup, dialogBinding);
        }

        private void showDaysDialog(View view) throws Exception {
            binding.fourthPopup.requestFocus();
            // The days picker reuses the menstrual_days layout shared with the menstrual forms.
            MenstrualDaysBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_days, null, false);
            presenter.showDayPicker(binding.fourthPopup, dialogBinding);
        }
    }
}
