/*
 * Keeps two independent on/off reminder flags per gravida, each stored in MonitorConfig as a JSON
 * list of RemindBean entries keyed by gravida id. The setters read that list, update or append the
 * entry for the gravida GravidaDao reports as current, and write the whole list back. The getters
 * look up the same entry. With no current gravida, the setters store nothing and the getters
 * report true.
 */
package com.meldavel.fetalmonitor.control;

import android.text.TextUtils;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.RemindBean;
import com.meldavel.user.MonitorConfig;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒
 */
public class RemindSettings {
    /**
     * 开启第一次录入提醒开关
     */
    public static void setFirstRemind(boolean state) {
        // Both reminder flags are kept in MonitorConfig as a JSON list of RemindBean, one entry per
        // gravida id, so each pregnancy record has its own switch.
        String firstRemindState = MonitorConfig.getFirstRemindState();
        // Without a current gravida there is no key to store under, so the call has no effect.
        Gravida gravidaView = GravidaDao.getCurrentGravida();
        if (gravidaView != null) {
            Gson gson = new Gson();

            boolean isComplete = false;
            // Gson returns null for a null or empty stored string, and the next check treats that
            // like an empty list.
            List<RemindBean> remindBeanList = gson.fromJson(firstRemindState, new TypeToken<List<RemindBean>>() {
            }.getType());

            if (remindBeanList == null || remindBeanList.size() == 0) {
                remindBeanList = new ArrayList<>();
                remindBeanList.add(new RemindBean(gravidaView.getGravidaId(), state));


            } else {
                for (RemindBean remindBean : remindBeanList) {
                    // The first matching entry is updated and the loop stops, so any later entry
                    // with the same id keeps its old value.
                    if (gravidaView.getGravidaId() == remindBean.getGravidaId()) {
                        remindBean.setRemindState(state);

                        isComplete = true;

                        break;
                    }
                }

                // No entry for this gravida yet: append one, leaving the entries of other gravidas
                // unchanged.
                if (!isComplete) {
                    remindBeanList.add(new RemindBean(gravidaView.getGravidaId(), state));
                }

            }

            // Rewrites the whole list, e.g. updating gravida 7 in a list holding entries for 3 and
            // 7 writes both entries back.
            MonitorConfig.setFirstRemindState(gson.toJson(remindBeanList));
        }
    }

    /**
     * 是否开启第一次录入提醒
     */
    public static boolean isFirstRemind() {
        // Kept when nothing is stored, the list is empty, no gravida is current, or no entry
        // matches the current gravida.
        boolean remind = true;

        String firstRemindState = MonitorConfig.getFirstRemindState();
        Gravida gravidaView = GravidaDao.getCurrentGravida();
        if (!TextUtils.isEmpty(firstRemindState) && gravidaView != null) {
            Gson gson = new Gson();
            List<RemindBean> remindBeanList = gson.fromJson(firstRemindState, new TypeToken<List<RemindBean>>() {
            }.getType());

            if (remindBeanList != null && remindBeanList.size() > 0) {
                for (RemindBean remindBean : remindBeanList) {
                    if (gravidaView.getGravidaId() == remindBean.getGravidaId()) {
                        // The first matching entry wins, which is the same entry the setter
                        // updates.
                        remind = remindBean.isRemindState();

                        break;
                    }
                }
            }


        }

        return remind;
    }

    /**
     * Same storage scheme as the first reminder, under a separate MonitorConfig key.
     */
    public static void setSecondRemind(boolean state) {
        // Same read-modify-write as setFirstRemind but under the second key; the two lists never
        // affect each other.
        String secondRemindState = MonitorConfig.getSecondRemindState();
        Gravida gravidaView = GravidaDao.getCurrentGravida();
        if (gravidaView != null) {
            Gson gson = new Gson();

            boolean isComplete = false;
            List<RemindBean> remindBeanList = gson.fromJson(secondRemindState, new TypeToken<List<RemindBean>>() {
            }.getType());

            if (remindBeanList == null || remindBeanList.size() == 0) {
                remindBeanList = new ArrayList<>();
                remindBeanList.add(new RemindBean(gravidaView.getGravidaId(), state));


            } else {
                for (RemindBean remindBean : remindBeanList) {
                    if (gravidaView.getGravidaId() == remindBean.getGravidaId()) {
                        remindBean.setRemindState(state);

                        isComplete = true;

                        break;
                    }
                }

                if (!isComplete) {
                    remindBeanList.add(new RemindBean(gravidaView.getGravidaId(), state));
                }

            }

            MonitorConfig.setSecondRemindState(gson.toJson(remindBeanList));
        }
    }

    /**
     * Returns the second reminder flag for the current gravida, true by default under the same
     * fallbacks as isFirstRemind.
     */
    public static boolean isSecondRemind() {
        boolean remind = true;

        String secondRemindState = MonitorConfig.getSecondRemindState();
        Gravida gravidaView = GravidaDao.getCurrentGravida();
        if (!TextUtils.isEmpty(secondRemindState) && gravidaView != null) {
            Gson gson = new Gson();
            List<RemindBean> remindBeanList = gson.fromJson(secondRemindState, new TypeToken<List<RemindBean>>() {
            }.getType());

            if (remindBeanList != null && remindBeanList.size() > 0) {
                for (RemindBean remindBean : remindBeanList) {
                    if (gravidaView.getGravidaId() == remindBean.getGravidaId()) {
                        remind = remindBean.isRemindState();

                        break;
                    }
                }
            }


        }

        return remind;
    }
}
