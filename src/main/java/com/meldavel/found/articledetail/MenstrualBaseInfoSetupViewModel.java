/*
 * Collects the first menstrual base settings (a begin date, a cycle length and a period length)
 * through wheel dialogs that write into MyPopup fields. saveBaseInfo checks the three strings in
 * order and stores a MenstrualInfo only when none exists yet, then marks the setup as done in
 * MonitorConfig. Each show method builds a new dialog, and its button closes the dialog and copies
 * the current wheel value into the popup.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.found.R;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.MenstrualCycleBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.user.MonitorConfig;

import java.util.ArrayList;
import java.util.List;

public class MenstrualBaseInfoSetupViewModel extends BaseLifecycleViewModel {

    public MenstrualBaseInfoSetupViewModel(Context context) {
        super(context);
    }

    public void showDatePicker(MyPopup view, MenstruationDueDateBinding binding) {
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.beginButton.setOnClickListener(v -> {
            dialog.dismiss();
            // Keeps the first ten characters of the wheel value, the yyyy-MM-dd date part.
            view.setValue(binding.dueDateWheel.getCurrentValue().substring(0, 10));
        });
    }

    public void showCyclePicker(MyPopup view, MenstrualCycleBinding binding) {
        WheelView cycleWheel = binding.cycleWheel;
        List<String> data = new ArrayList<String>();
        // Cycle lengths run from 15 to 50, and selection index 13 below preselects "28".
        for (int i = 15; i < 51; i++) {
            data.add(i + "");
        }

        cycleWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        cycleWheel.setSkin(WheelView.Skin.Holo);
        cycleWheel.setWheelData(data);
        cycleWheel.setSelection(13);
        cycleWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        cycleWheel.setExtraText(getContext().getResources().getString(R.string.found_menstruation_day),
                getContext().getResources().getColor(R.color.violet),
                getContext().getResources().getInteger(R.integer.extraTextSize),
                getContext().getResources().getInteger(R.integer.extraTextMargin));
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.cycleButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The position indexes data, so the popup gets the same string the wheel shows.
            view.setValue(data.get(cycleWheel.getCurrentPosition()));
        });
    }

    public void showDayPicker(MyPopup view, MenstrualDaysBinding binding) {

        WheelView daysWheel = binding.daysWheel;
        List<String> data = new ArrayList<String>();
        // Period lengths run from 1 to 15, and selection index 5 preselects "6".
        for (int i = 1; i < 16; i++) {
            data.add(i + "");
        }

        daysWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        daysWheel.setSkin(WheelView.Skin.Holo);
        daysWheel.setWheelData(data);
        daysWheel.setSelection(5);

        daysWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));
        daysWheel.setExtraText(getContext().getResources().getString(R.string.found_menstruation_day),
                getContext().getResources().getColor(R.color.violet),
                getContext().getResources().getInteger(R.integer.extraTextSize),
                getContext().getResources().getInteger(R.integer.extraTextMargin));
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.daysButton.setOnClickListener(v -> {
            dialog.dismiss();
            view.setValue(data.get(daysWheel.getCurrentPosition()));
        });
    }

    /**
     * Inputs are checked in the order begin date, cycle, days, and only the first empty one is
     * reported. The numeric strings come from the pickers above, so parseInt receives values such
     * as "28" and "6".
     */
    public boolean saveBaseInfo(String beginDate, String cycle, String days) {
        if (TextUtils.isEmpty(beginDate)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_begin_date_null));
        } else if (TextUtils.isEmpty(cycle)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_cycle_null));
        } else if (TextUtils.isEmpty(days)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_days_null));
        } else {
            MenstrualInfo menstrualInfo = new MenstrualInfo();
            menstrualInfo.setBeginDate(beginDate);
            menstrualInfo.setCycle(Integer.parseInt(cycle));
            menstrualInfo.setDays(Integer.parseInt(days));
            MenstrualDao helper = new MenstrualDao();
       /*如果没有经期信息，则保存*/
            if (helper.getMenstrualInfo() == null) {
                helper.saveMenstrualInfo(menstrualInfo);
                // Set only after a successful first save, so the flag marks that base info now
                // exists.
                MonitorConfig.setMenstrualInfoSet(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Messages go to a toast rather than to a view contract, so this class holds no view
     * reference.
     */
    private void showMessage(String message) {
        ToastUtil.show(message);
    }
}
