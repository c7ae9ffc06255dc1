/*
 * Exposes checkup reminder queries to other modules through an ARouter route, delegating both the
 * date check and the on/off state to RemindHelper.
 */
package com.meldavel.prenatal.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IPrenatalModuleProvider;
import com.meldavel.prenatal.remind.RemindHelper;

/**
 * Description: 产检模块服务 - 产检提醒
 */
@Route(path = "/prenatal_provider/")
public class PrenatalModuleProvider implements IPrenatalModuleProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean remindPrenatal(String date, String remindTime, int ruleDay) {
        // ruleDay is passed on unchanged as a day count, unlike the schedule screen, which
        // subtracts one from its rule code first.
        return RemindHelper.shouldRemind(date, remindTime,ruleDay);
    }

    @Override
    public boolean getRemindState() {
        return RemindHelper.isRemindOn();
    }
}
