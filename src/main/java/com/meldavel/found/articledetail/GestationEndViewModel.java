/*
 * Drives the screen that closes a gestation record: picker dialogs fill MyPopup fields, and
 * saveGestationEnd checks those values and writes them through MenstrualDao. Calls share state:
 * showOptionPicker and showDateWheelDialog store the wheels, dialogs and popups that
 * onOptionConfirm and onDateConfirm later read, so each show method must run before its confirm.
 * onDateConfirm also fills gestationBeginDate and lastMenstrualDate while a gestation is in
 * progress, and saveGestationEnd passes those fields and selectedIndex to the gestation update, so
 * a date confirm is expected before saving.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldavel.found.R;
import com.meldavel.found.binding.DateWheelBinding;
import com.meldavel.found.binding.MenstrualDaysBinding;
import com.meldavel.found.binding.MenstruationDueDateBinding;
import com.meldavel.found.binding.WheelBinding;
import com.meldavel.found.calculation.CalendarUtils;
import com.meldavel.found.calculation.MenstrualCycleCalculator;
import com.meldavel.found.contract.GestationEndContract;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.bean.Menstrual;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.user.MonitorConfig;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GestationEndViewModel extends BaseLifecycleViewModel {
    /**
     * Held weakly so this view model does not keep the view from being garbage collected; getView
     * returns null once it is gone.
     */
    private final WeakReference<GestationEndContract.View> viewRef;
    private CustomeDialog optionDialog,dateDialog;
    private MyPopup popup,datePopup;


    private List<String> options;
    private DateWheelView dateWheel;
    /**
     * Position chosen on the option wheel. It stays 0, the first option, until onOptionConfirm
     * runs, and saveGestationEnd passes it to updateGestation as the end type.
     */
    private int selectedIndex;
    private WheelView optionWheel;
    /**
     * Both are assigned only in onDateConfirm while a gestation is in progress, and
     * saveGestationEnd reads them as the stored record's begin and end.
     */
    private String gestationBeginDate,lastMenstrualDate;

    public GestationEndViewModel(Context context, GestationEndContract.View view) {
        super(context);
        this.viewRef = new WeakReference<>(view);
    }

    private GestationEndContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Fills the option wheel with three string resources in a fixed order, so a wheel position
     * maps directly to an index into options.
     */
    public void showOptionPicker(MyPopup popup, WheelBinding wheelBinding) {
        this.popup = popup;
        optionWheel = wheelBinding.wheel;
        options = new ArrayList<String>();
        options.add(getContext().getResources().getString(R.string.found_menstruation_gestation_end_0));
        options.add(getContext().getResources().getString(R.string.found_menstruation_gestation_end_1));
        options.add(getContext().getResources().getString(R.string.found_menstruation_gestation_end_2));

        optionWheel.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        optionWheel.setSkin(WheelView.Skin.Holo);
        optionWheel.setWheelData(options);
        optionWheel.setStyle(WheelViewStyles.createWheelStyle(getContext()));

        optionDialog = new CustomeDialog(getContext(), R.style.CustomDialog, wheelBinding.getRoot());
        optionDialog.show();
    }

    public void showDateWheelDialog(MyPopup view, DateWheelBinding dateWheelBinding) {
        this.datePopup = view;
        dateWheel = dateWheelBinding.dateWheel;
        dateDialog = new CustomeDialog(getContext(), R.style.CustomDialog, dateWheelBinding.getRoot());
        dateDialog.show();
    }

    public void showDatePicker(MyPopup view, MenstruationDueDateBinding binding) {
        CustomeDialog dialog = new CustomeDialog(getContext(), R.style.CustomDialog, binding.getRoot());
        dialog.show();
        binding.beginButton.setOnClickListener(v -> {
            dialog.dismiss();
           // Keeps only the first ten characters of the wheel value, the length of a yyyy-MM-dd
           // date.
           view.setValue(binding.dueDateWheel.getCurrentValue().substring(0,10));
        });
    }

    public void showDayPicker(MyPopup view, MenstrualDaysBinding binding) {

        WheelView daysWheel = binding.daysWheel;
        List<String> data = new ArrayList<String>();
        // Builds the strings "1" through "15"; selection index 5 below preselects "6".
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
            // The position indexes the same list that was given to the wheel, so the popup
            // receives the number the wheel shows.
            view.setValue(data.get(daysWheel.getCurrentPosition()));
        });
    }

    /**
     * Requires showOptionPicker to have run, because optionDialog, optionWheel, popup and options
     * are all set there.
     */
    public void onOptionConfirm(View view) {
        optionDialog.dismiss();
        selectedIndex = optionWheel.getCurrentPosition();
        popup.setValue(options.get(selectedIndex));
    }


    public void onDateConfirm(View view) {
        dateDialog.dismiss();
        // Requires showDateWheelDialog to have run, because dateDialog, dateWheel and datePopup
        // are set there.
        String endDate = dateWheel.getCurrentValue().substring(0, 10);
      /*当开始记录时才进行判断*/
        if (MonitorConfig.isInGestation()){
            // The stored due date goes into lastMenstrualDate. gestationBeginDate is 280 days
            // before it, the same rule GestationRangeViewModel uses when it stores the record.
            lastMenstrualDate=MonitorConfig.getDueDate();
            try {
                gestationBeginDate =DateUtils.addDays(lastMenstrualDate, -280);
            } catch (ParseException e1) {
                // On a parse failure, gestationBeginDate keeps whatever value it held before.
                e1.printStackTrace();
            }
            // If isNotAfter(gestationBeginDate, endDate) is false, the tip is shown and the popup
            // keeps its previous value. Outside a gestation, any date is accepted.
            if (!MenstrualCycleCalculator.isNotAfter(gestationBeginDate, endDate)) {
                showTip(AppFramework.getApplication().getResources().getString(R.string.found_menstruation_input_gestation_end_date_error_befor));
            } else {
                datePopup.setValue(endDate);
            }
        }else {
            datePopup.setValue(endDate);
        }
    }

    /**
     * type is the chosen end option and endDate the gestation end. beginDate and days describe a
     * following period and may both be empty. Returns true only when updateGestation succeeds.
     */
    public boolean saveGestationEnd(String type, String endDate, String beginDate, String days) {
        if (TextUtils.isEmpty(type)) {
            showTip(AppFramework.getApplication().getResources().getString(R.string.found_menstruation_gestation_end_type_null));
            return false;
        }
        if (TextUtils.isEmpty(endDate)) {
            showTip(AppFramework.getApplication().getResources().getString(R.string.found_menstruation_gestation_end_date_null));
            return false;
        }


        /*当开始记录时才进行判断*/
        if (MonitorConfig.isInGestation()){
            // Applies the same rule as onDateConfirm again at save time, against the
            // gestationBeginDate field.
            if (!MenstrualCycleCalculator.isNotAfter(gestationBeginDate, endDate)) {
                showTip(getContext().getString(R.string.found_menstruation_input_gestation_end_date_error_befor));
                return false;
            }
        }

        // A period is recorded only when both its begin date and its day count are given;
        // otherwise only the gestation is updated below.
        if ((!TextUtils.isEmpty(beginDate)) && (!TextUtils.isEmpty(days))) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                long d1 = sdf.parse(endDate).getTime();
                long d2 = sdf.parse(beginDate).getTime();
                // Rejects a period that begins on or before the gestation end, so it must start at
                // least one day later.
                if (d1 - d2 >= 0) {
                    ToastUtil.show(getContext().getResources().getString(R.string.foun_menstruation_begin_date_after_gestation_end_date));
                    return false;
                }
        /*按经期天数和经期开始时间保存经期的状态信息到Menstrual*/
                String lastDate = DateUtils.addDays(beginDate, Integer.parseInt(days) - 1);
                // With days "6", lastDate is five days after beginDate, so the stored period
                // covers six calendar days counting both ends.
                Menstrual menstrual = new Menstrual(beginDate, lastDate);
                MenstrualDao helper = new MenstrualDao();

                // The period is saved before the gestation update, so it stays stored even when
                // updateGestation later returns false.
                helper.saveMenstrual(menstrual);

            } catch (ParseException e) {
                // A parse failure skips the period but still falls through to the gestation
                // update.
                e.printStackTrace();
            }
        }

        MenstrualDao helper=new MenstrualDao();
        // The third and fourth arguments identify the record saved by GestationRangeViewModel,
        // whose begin is the due date minus 280 days and whose end is the due date.
        if (helper.updateGestation(gestationBeginDate,endDate,gestationBeginDate,lastMenstrualDate, selectedIndex)) {
            // Clearing the flag ends gestation mode, so the date checks in onDateConfirm and
            // saveGestationEnd are skipped afterwards.
            MonitorConfig.setInGestation(false);
            return  true;
        }else {
            return false;
        }
    }
    /**
     * When the view has been collected, the tip is dropped without any message.
     */
    private void showTip(String tip) {
        if (getView() != null) {
            getView().remind(tip);
        }
    }

}
