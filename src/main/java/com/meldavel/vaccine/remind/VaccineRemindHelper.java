/*
 * Static helpers for vaccine reminders: a reminder-due check by date and time of day, and a
 * per-mother on/off reminder flag. The flags are kept as one JSON list of VaccineRemindBean in
 * UserPreferences, keyed by the current gravida's id from GravidaDao; saveRemindState rewrites the
 * whole list and getRemindState reads it back, defaulting to on.
 */
package com.meldavel.vaccine.remind;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.user.UserPreferences;
import com.meldavel.vaccine.bean.VaccineRemindBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VaccineRemindHelper {
    /**
     * 生成五条空的占位数据
     *
     * @return 占位item数据
     */
    public static List<String> createPlaceholderList() {
        // Always returns exactly five entries in a new, mutable list.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        return list;
    }

    /**
     * 按日期-时间判断是否到了提醒的时间点（或提醒时间点已经过了）
     *
     * @param date     日期，格式 yyyy-MM-dd
     * @param dateTime 时间点，格式 HH:mm
     * @param days     提前提醒的天数
     * @return true：已经到了（或过了）需要提醒的时间点
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isRemindDue(String date, String dateTime, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar take = Calendar.getInstance();
            // The date parses to midnight at its start, so after subtracting days the reminder day
            // starts at midnight.
            Date takeDate = format.parse(date);
            if (takeDate == null) {
                return false;
            }
            take.setTime(takeDate);
            take.add(Calendar.DATE, -days);

            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            //提醒日期早于当前时间，提醒需要显示
            boolean show = take.before(now);
            if (!show) return false;
            // Only on the reminder day itself, with a dateTime containing a colon, is the hour and
            // minute compared; a date 3 days ahead with days 3 and dateTime 09:30 is not due at
            // 08:50 or 09:20, but is due at 09:45.
            if (!TextUtils.isEmpty(dateTime) && dateTime.contains(":")
                    && take.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && take.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                int hour = Integer.valueOf(dateTime.split(":")[0]);
                int minute = Integer.valueOf(dateTime.split(":")[1]);
                //当前小时数比提醒时间的小时数小
                if (now.get(Calendar.HOUR_OF_DAY) < hour) {
                    show = false;
                } else {
                    //小时相同，但当前分钟数比提醒时间的分钟数小
                    //就不显示，提醒时间没到
                    if ((now.get(Calendar.HOUR_OF_DAY) == hour)
                            && (now.get(Calendar.MINUTE) < minute)) {
                        show = false;
                    }
                }
            }
            return show;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存当前孕妇的提醒状态
     *
     * @param state 提醒状态
     */
    public static void saveRemindState(boolean state) {
        String json = UserPreferences.getVaccineRemindJson();
        Gravida gravida = GravidaDao.getCurrentGravida();
        if (gravida != null) {
            // The stored JSON is parsed afresh on each call; a null or empty list starts a new
            // list holding only this gravida.
            List<VaccineRemindBean> remindBeanList = new Gson().fromJson(json, new TypeToken<List<VaccineRemindBean>>() {
            }.getType());
            if (remindBeanList == null || remindBeanList.size() == 0) {
                //之前没有保存过任何数据
                remindBeanList = new ArrayList<>();
                remindBeanList.add(new VaccineRemindBean(gravida.getGravidaId(), state));
            } else {
                boolean isExist = false;
                for (VaccineRemindBean remindBean : remindBeanList) {
                    // Ids are compared with ==, and only the first matching entry is updated.
                    if (gravida.getGravidaId() == remindBean.getGravidaId()) {
                        //该用户已经保存则修改值
                        isExist = true;
                        remindBean.setRemindState(state);
                        break;
                    }
                }
                if (!isExist) {
                    //列表中还没有该用户则添加
                    remindBeanList.add(new VaccineRemindBean(gravida.getGravidaId(), state));
                }
            }

            // The whole list is written back; when there is no current gravida nothing is read or
            // stored.
            UserPreferences.setVaccineRemindJson(new Gson().toJson(remindBeanList));
        }
    }

    /**
     * 获取当前孕妇保存的提醒状态，没有保存时为 true
     */
    public static boolean getRemindState() {
        String json = UserPreferences.getVaccineRemindJson();
        Gravida gravida = GravidaDao.getCurrentGravida();
        // Reminders default to on when nothing is stored, there is no current gravida, the list is
        // empty, or no entry matches this gravida's id.
        if (!TextUtils.isEmpty(json) && gravida != null) {
            List<VaccineRemindBean> remindBeanList = new Gson().fromJson(json, new TypeToken<List<VaccineRemindBean>>() {
            }.getType());
            if (remindBeanList != null && remindBeanList.size() > 0) {
                for (VaccineRemindBean remindBean : remindBeanList) {
                    if (gravida.getGravidaId() == remindBean.getGravidaId()) {
                        return remindBean.isRemindState();
                    }
                }
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
