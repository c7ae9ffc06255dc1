/*
 * Saves or edits the menstrual base settings and, on the first save, seeds the period history from
 * them. The cycle and day pickers build fixed numeric wheels inside a new dialog, and their
 * buttons copy the chosen value into a MyPopup that the caller later reads back for saveBaseInfo.
 * saveBaseInfo branches on whether MenstrualDao already holds a MenstrualInfo: the first save also
 * writes a Menstrual record and begin and end signs, while later saves only update the info.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.found.R;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.MenstrualCycleBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.bean.MenstrualInfo;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.user.MonitorConfig;

import java.util.ArrayList;
import java.util.List;

public class MenstrualBaseInfoViewModel extends BaseLifecycleViewModel {

    public MenstrualBaseInfoViewModel(Context context) {
        super(context);
    }

    public void showDatePicker(MyPopup view, MenstruationDueDateBinding binding) {
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.beginButton.setOnClickListener(v -> {
            dialog.dismiss();
           // Only the first ten characters of the wheel value, the yyyy-MM-dd part, reach the
           // popup.
           view.setValue(binding.dueDateWheel.getCurrentValue().substring(0,10));
        });
    }

    public void showCyclePicker(MyPopup view,MenstrualCycleBinding binding) {
        WheelView cycleWheel =binding.cycleWheel;
        List<String> data = new ArrayList<String>();
        // Builds "15" to "50", and index 13 preselects "28".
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
            view.setValue(data.get(cycleWheel.getCurrentPosition()));
        });
    }

    public void showDayPicker(MyPopup view, MenstrualDaysBinding binding) {

        WheelView daysWheel = binding.daysWheel;
        List<String> data = new ArrayList<String>();
        // Builds "1" to "15", and index 5 preselects "6".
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
     * latestTime is stored as the begin date, period as the cycle length and days as the period
     * length. Returns true when the info was either saved or updated.
     */
    public boolean saveBaseInfo(String latestTime, String period, String days) {
        if (TextUtils.isEmpty(latestTime)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_begin_date_null));
        } else if (TextUtils.isEmpty(period)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_cycle_null));
        } else if (TextUtils.isEmpty(days)) {
            showMessage(getContext().getResources().getString(R.string.found_menstruation_days_null));
        } else {
            MenstrualInfo menstrualInfo = new MenstrualInfo();
            menstrualInfo.setBeginDate(latestTime);
            menstrualInfo.setCycle(Integer.parseInt(period));
            menstrualInfo.setDays(Integer.parseInt(days));
            MenstrualDao helper = new MenstrualDao();
       /*如果没有经期信息，则保存,否则修改此信息*/
            if (helper.getMenstrualInfo() == null) {

                helper.saveMenstrualInfo(menstrualInfo);

       /*计算经期结束时日期并保存到Menstrual*/
                String endDate = DateUtils.getPeriodEndDate(latestTime, Integer.parseInt(days) - 1);
                // days minus one is passed as the offset from latestTime to the end date, so days
                // "6" gives an offset of 5.
                Menstrual menstrual = new Menstrual(latestTime, endDate);
                helper.saveMenstrual(menstrual);
                // Begin and end signs are written only on this first save; the update branch below
                // leaves them and the Menstrual record unchanged.
                helper.saveBeginSign(latestTime);
                helper.saveEndSign(endDate);
                // The setup flag is set only here, and the update path does not change it.
                MonitorConfig.setMenstrualInfoSet(true);
                return true;
            } else if (helper.updateMenstrualInfo(menstrualInfo)) {
                ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_base_info_modify));
                return true;
            } else {
                ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_base_info_modify_fail));
            }
        }
        return false;
    }

    /**
     * Validation messages are toasts, so this class keeps no view reference.
     */
    private void showMessage(String message) {
        ToastUtil.show(message);
    }


}
