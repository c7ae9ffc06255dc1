/*
 * Stores and evaluates checkup reminders. The on/off switch is kept per gravida as a Gson-encoded
 * list of PrenatalRemindBean in UserPreferences. saveRemindState rewrites the whole list with the
 * current gravida's entry updated or appended, and isRemindOn reads it back, defaulting to on.
 * shouldRemind takes a yyyy-MM-dd checkup date, an optional HH:mm time and a day offset, and
 * decides whether the reminder window has opened; both the schedule screen and the module provider
 * call it.
 */
package com.meldavel.prenatal.remind;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.prenatal.bean.PrenatalRemindBean;
import com.meldavel.user.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 产检提醒辅助类
 */
public final class RemindHelper {

    /**
     * Labels are ordered so that the index equals the remind rule code: 0 for no reminder, 1 for
     * the same day, up to 4 for three days before.
     */
    public static List<String> getRemindOptions() {
        List<String> options = new ArrayList<>();
        options.add("不提醒");
        options.add("产检当天");
        options.add("产检前1天");
        options.add("产检前2天");
        options.add("产检前3天");
        return options;
    }

    /**
     * Returns true once 00:00 of the day remindDay days before date has passed, and, if time is
     * HH:mm, once the clock has reached that time on that day. With remindDay 1 and time 09:00, a
     * checkup on day D is reminded from D-1 09:00 and stays true after D.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean shouldRemind(String date, String time, int remindDay) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean shouldRemind = false;
        try {
            Calendar currentDate = Calendar.getInstance();
            // A date that does not match yyyy-MM-dd throws ParseException, which the catch below
            // turns into false.
            Date d = dateFormat.parse(date);
            if (d == null) {
                return false;
            }
            currentDate.setTime(d);
            // Moves back to midnight of the first reminder day; for example, checkup day D with
            // remindDay 2 gives D-2 at 00:00.
            currentDate.add(Calendar.DAY_OF_MONTH, -remindDay);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            // Strict comparison. The hour and minute test below applies only on the first day of
            // the reminder window.
            if (currentDate.before(now)) {
                if (!TextUtils.isEmpty(time) && time.contains(":")
                        && currentDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && currentDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                    int hour = Integer.valueOf(time.split(":")[0]);
                    int minute = Integer.valueOf(time.split(":")[1]);
                    // This is the same-day time gate. With time 19:30, the checks at 18:59 and
                    // 19:29 return false, and from 19:30 onward the code falls through to true.
                    if (now.get(Calendar.HOUR_OF_DAY) < hour) {
                        return false;
                    }
                    if (now.get(Calendar.HOUR_OF_DAY) == hour) {
                        if (now.get(Calendar.MINUTE) < minute) {
                            return false;
                        }
                    }
                }
                // Any later day reaches this point without looking at the time, so the result
                // stays true through and after the checkup date.
                shouldRemind = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return shouldRemind;
    }

    public static void saveRemindState(boolean remindState) {
        // Read before the gravida check; with no current gravida, nothing is written.
        String json = UserPreferences.getPrenatalRemindState();

        Gravida gravidaBean = GravidaDao.getCurrentGravida();
        if (gravidaBean == null) {
            return;
        }

        List<PrenatalRemindBean> list = null;

        // An empty value, a value that decodes to null or an empty list starts a fresh list
        // holding only the current gravida.
        if (TextUtils.isEmpty(json) || null == (list = new Gson().fromJson(json, new TypeToken<List<PrenatalRemindBean>>() {
        }.getType())) || list.size() == 0) {
            list = new ArrayList<>();
            list.add(new PrenatalRemindBean(gravidaBean.getGravidaId(), remindState));
        } else {
            boolean contain = false;
            // Updates the first entry with a matching id and appends only when none matched, which
            // keeps one entry per gravida for lists written here.
            for (PrenatalRemindBean remindBean : list) {
                if (gravidaBean.getGravidaId() == remindBean.getGravidaId()) {
                    contain = true;
                    remindBean.setRemindState(remindState);
                    break;
                }
            }
            if (!contain) {
                list.add(new PrenatalRemindBean(gravidaBean.getGravidaId(), remindState));
            }
        }

        UserPreferences.setPrenatalRemindState(new Gson().toJson(list));
    }

    public static boolean isRemindOn() {
        String json = UserPreferences.getPrenatalRemindState();

        Gravida gravidaBean = GravidaDao.getCurrentGravida();

        // Missing preferences or no current gravida count as reminders on, as does a gravida
        // without an entry below.
        if (TextUtils.isEmpty(json) || gravidaBean == null) {
            return true;
        }

        List<PrenatalRemindBean> list = null;

        if (null != (list = new Gson().fromJson(json, new TypeToken<List<PrenatalRemindBean>>() {
        }.getType())) && list.size() > 0) {
            for (PrenatalRemindBean remindBean : list) {
                if (gravidaBean.getGravidaId() == remindBean.getGravidaId()) {
                    return remindBean.isRemindState();
                }
            }
        }

        return true;
    }
}
