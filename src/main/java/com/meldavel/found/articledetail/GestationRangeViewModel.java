/*
 * Records or edits a gestation range, starting from either a last menstrual date or an explicit
 * due date. The two picker methods only copy a wheel value into a MyPopup. saveLastDate derives
 * the range, checks it against stored gestations through MenstrualDao, and on success updates the
 * gestation flag and dates in MonitorConfig.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.found.R;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.calculation.MenstrualCycleCalculator;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.databinding.DateWheelBinding;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.user.MonitorConfig;

import java.text.ParseException;
import java.util.List;

public class GestationRangeViewModel extends BaseLifecycleViewModel {
    public GestationRangeViewModel(Context context) {
        super(context);
    }

    public void showDatePicker(MyPopup view, MenstruationDueDateBinding binding) {
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.beginButton.setOnClickListener(v -> {
            dialog.dismiss();
           // Only the first ten characters of the wheel value, a yyyy-MM-dd date, reach the popup.
           view.setValue(binding.dueDateWheel.getCurrentValue().substring(0,10));
        });
    }

    public void showGestationDatePicker(MyPopup view, DateWheelBinding binding) {
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.submitButton.setOnClickListener(v -> {
            dialog.dismiss();
            view.setValue(binding.dateWheelView.getCurrentValue().substring(0, 10));
        });
    }

    /**
     * Returns true when a range was stored. An empty lastDate only shows a toast, and a parse
     * failure is caught; both cases return false.
     */
    public boolean saveLastDate(String lastDate, String gestationEndDate) {
        try {
            if (TextUtils.isEmpty(lastDate)) {
                ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_input_last_date));

            } else {
                String endDate;
                if (TextUtils.isEmpty(gestationEndDate)) {
                    // Without an explicit due date, the end is lastDate plus nine months and seven
                    // days.
                    endDate = MenstrualCycleCalculator.addMonthsAndDays(lastDate, 9, 7);
                } else {
                    endDate = gestationEndDate;
                }
                // The stored begin is the due date minus 280 days. GestationEndViewModel relies on
                // this same rule to find the record.
                String beginDate = DateUtils.addDays(endDate, -280);

                MenstrualDao helper = new MenstrualDao();
                List<Gestation> list = helper.getAllGestations();
                // While a gestation is in progress, the last record in the list is rewritten in
                // place with the new range and keeps its end type.
                if (MonitorConfig.isInGestation() && list.size() > 0) {

                    Gestation gestation = list.get(list.size()-1);
                    if (helper.updateGestation(beginDate, endDate, gestation.getBeginDate(),
                            gestation.getEndDate(), gestation.getEndType())) {
                        ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_gestation_range_modify));
                        // This path returns early, so the stored last menstrual date and the
                        // in-gestation flag keep their previous values.
                        MonitorConfig.setDueDate(endDate);
                        return true;
                    }
                    ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_gestation_range_modify_fail));
                    return false;
                } else {
                    // A new range is refused when isNotAfter(beginDate, end date of the last
                    // listed record) is true. An empty list skips this check.
                    if (list.size() > 0 && MenstrualCycleCalculator.isNotAfter(beginDate,list.get(list.size() - 1).getEndDate() )) {
                        ToastUtil.show(getContext().getResources().getString(R.string.found_menstruation_gestation_begin_date_excaption));
                        return false;
                    }
                    // New records start with end type 0, and GestationEndViewModel passes its own
                    // selectedIndex when it updates the record.
                    Gestation gestation = new Gestation(beginDate, endDate, 0);
                    helper.saveGestation(gestation);

                }

                // These values are stored only after a new record is saved, and the other view
                // models read them for their gestation checks.
                MonitorConfig.setLastMenstrualDate(lastDate);
                MonitorConfig.setDueDate(endDate);
                MonitorConfig.setInGestation(true);
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
