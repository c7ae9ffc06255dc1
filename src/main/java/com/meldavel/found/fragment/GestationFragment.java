/*
 * Form for the pregnant state with two fields: a begin date in secondPopup and a due date in
 * firstPopup. After the view exists, the begin date is prefilled from stored data. Clicks focus a
 * field and have GestationRangeViewModel show a picker for it. validateInput returns the view
 * model's save result for the hosting screen.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.GestationRangeViewModel;
import com.meldavel.found.binding.MenstruationDueDateBindingImpl;
import com.meldavel.found.binding.PopupPairBinding;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.databinding.DateWheelBindingImpl;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.user.MonitorConfig;

/**
 * 怀孕中
 */

public class GestationFragment extends PermissionCheckFragment {
    private GestationRangeViewModel presenter;
    private PopupPairBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gestation, container, false);

        presenter = new GestationRangeViewModel(mActivity);
        // The presenter is assigned before the handler is bound, so no click can reach a null
        // presenter.
        binding.setPopupModel(new GestationClickHandler());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle paramBundle) {
        super.onActivityCreatedProxy(paramBundle);

        // Runs here rather than in onCreateView so the binding's popups exist before a value is
        // written to them.
        displayBeginDate();
    }

    private void displayBeginDate() {
        // Prefills from the latest stored record. If there is none, it falls back to
        // MonitorConfig.getDefaultDate().
        Menstrual menstrual = new MenstrualDao().getLatestMenstrual();
        if (menstrual != null) {
            binding.secondPopup.setValue(menstrual.getBeginDate());
        } else {
            binding.secondPopup.setValue(MonitorConfig.getDefaultDate());
        }
    }

    /**
     * secondPopup holds the begin date and firstPopup the due date, and saveLastDate takes them in
     * that order. Swapping these reads would save the dates reversed.
     */
    public boolean validateInput() {
        String bd = binding.secondPopup.getValue();
        String ld = binding.firstPopup.getValue();
        return presenter.saveLastDate(bd, ld);
    }

    public class GestationClickHandler{
        public final SafeConsumer<View> beginDateClick = new SafeConsumer<>(this::showBeginDateDialog);

        public final SafeConsumer<View> dueDateClick = new SafeConsumer<>(this::showDueDateDialog);

        private void showBeginDateDialog(View view) throws Exception {
            binding.secondPopup.requestFocus();

            // The begin date uses the shared menstrual_begin_date picker, handled by the same
            // showDatePicker as the menstrual forms.
            MenstruationDueDateBindingImpl dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.menstrual_begin_date, null, false);
            presenter.showDatePicker(binding.secondPopup,dialogBinding);
        }

        private void showDueDateDialog(View view) throws Exception {
            binding.firstPopup.requestFocus();

            // The due date uses a different layout, dialog_duedate, bound to a library date-wheel
            // binding and shown by showGestationDatePicker.
            DateWheelBindingImpl dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.dialog_duedate, null, false);
            presenter.showGestationDatePicker(binding.firstPopup,dialogBinding);
        }
    }

}
